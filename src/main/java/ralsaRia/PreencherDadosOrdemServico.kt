/*
 * Fills the alert dialog's spinners and text fields with the attendance data already stored for
 * one service order. Invoking it reads the order through OrdemServicoDAO. For each of the four
 * lookup lists, it takes the index whose id equals the stored value and selects that same index in
 * the matching spinner. The hour and minute spinners get their positions through veldetia lookups,
 * and the text fields receive the stored cable and observation values. All views are fetched from
 * the dialog with !!, so the dialog's layout must already be inflated before invoking.
 */
package ralsaRia

import VeldeTia.veldetia
import android.app.AlertDialog
import android.content.Context
import android.widget.EditText
import android.widget.Spinner
import dradevio.gigaflexinternet.ordembaixaemcampo.R

// preenche o dialogo com os dados de atendimento ja gravados para a ordem
internal class PreencherDadosOrdemServico(
    private val meuContexto: Context,
    private val idOrdemNoBanco: String,
    private val resultBuscaDb: ArrayList<classeresultadoordemservico>,
    private val mAlertDialog: AlertDialog,
    private val motivoNRBuscaDb: ArrayList<classemotivonaorealizacao>,
    private val tipoRedeBuscaDb: ArrayList<classetiporedecliente>,
    private val problemaIdenfBuscaDb: ArrayList<classeproblemaidentificado>
) : () -> Unit {
    override fun invoke() {
        // The loaded record is reused for every field below.
        val ordemservico = OrdemServicoDAO(meuContexto).listaratdordem(idOrdemNoBanco)


        // The last valid index is size - 1, so a list of 3 scans indices 0..2. An empty list gives
        // -1, and the guard skips the scan.
        val mtotalregistrosresultadopacote = resultBuscaDb.size - 1
        if (mtotalregistrosresultadopacote >= 0) {
            for (i in 0..mtotalregistrosresultadopacote) {
                if (resultBuscaDb[i].id == ordemservico!!.resultado) {// se achar
                    mAlertDialog.findViewById<Spinner>(R.id.spinnerreultado)!!.setSelection(i)
                    // When the chosen result is marked "S" (service not done), the motive spinner
                    // is enabled. Otherwise it is disabled, though the motive is still selected
                    // below.
                    if (resultBuscaDb[i].serviconaorealizado ==  "S"){
                        mAlertDialog.findViewById<Spinner>(R.id.spinnermotivonaorealizacao)!!.setEnabled(true)
                    }else{
                        mAlertDialog.findViewById<Spinner>(R.id.spinnermotivonaorealizacao)!!.setEnabled(false)
                    }

                    // Stops at the first matching id. If nothing matches, the spinner keeps its
                    // current selection and enabled state.
                    break
                }
            }
        }

        val mtotalregistrosmotivonaorealizacao = motivoNRBuscaDb.size - 1
        if (mtotalregistrosmotivonaorealizacao >= 0) {
            for (i in 0..mtotalregistrosmotivonaorealizacao) {
                if (motivoNRBuscaDb[i].id == ordemservico!!.motivonaorealizacao) {// se achar
                    mAlertDialog.findViewById<Spinner>(R.id.spinnermotivonaorealizacao)!!.setSelection(i)
                    break
                }
            }
        }

        val mtotalregistrostiporedecliente = tipoRedeBuscaDb.size - 1
        if (mtotalregistrostiporedecliente >= 0) {
            for (i in 0..mtotalregistrostiporedecliente) {
                if (tipoRedeBuscaDb[i].id == ordemservico!!.tiporedecliente) {// se achar
                    mAlertDialog.findViewById<Spinner>(R.id.spinnertiporedecliente)!!.setSelection(i)
                    break
                }
            }
        }

        val mtotalregistrosproblemaidentificado = problemaIdenfBuscaDb.size - 1
        if (mtotalregistrosproblemaidentificado >= 0) {
            for (i in 0..mtotalregistrosproblemaidentificado) {
                if (problemaIdenfBuscaDb[i].id == ordemservico!!.problemaidentificado) {// se achar
                    mAlertDialog.findViewById<Spinner>(R.id.spinnerproblemaidentificado)!!.setSelection(i)
                    break
                }
            }
        }

        // After this !!, the record is smart-cast to non-null, so later lines need no !!.
        mAlertDialog.findViewById<Spinner>(R.id.spinnerhorachegada)!!.setSelection(veldetia.buscaidarraylistpelostring(ordemservico!!.horachegada,veldetia.retornaArrayHora()))
        mAlertDialog.findViewById<Spinner>(R.id.spinnerminutochegada)!!.setSelection(veldetia.buscaidarraylistpelostring(ordemservico.minutochegada,veldetia.retornaArrayMinuto()))
        mAlertDialog.findViewById<Spinner>(R.id.spinnerhorasaida)!!.setSelection(veldetia.buscaidarraylistpelostring(ordemservico.horasaida,veldetia.retornaArrayHora()))
        mAlertDialog.findViewById<Spinner>(R.id.spinnerminutosaida)!!.setSelection(veldetia.buscaidarraylistpelostring(ordemservico.minutosaida,veldetia.retornaArrayMinuto()))

        // Overwrites whatever the fields held with the stored values.
        mAlertDialog.findViewById<EditText>(R.id.cabonaobrindado_inicio)!!.setText(ordemservico.cabonaobrindado_inicio)
        mAlertDialog.findViewById<EditText>(R.id.cabonaobrindado_fim)!!.setText(ordemservico.cabonaobrindado_fim)
        mAlertDialog.findViewById<EditText>(R.id.txtobservacao)!!.setText(ordemservico.observacaoatend)


    }
}
