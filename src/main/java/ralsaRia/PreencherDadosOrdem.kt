/*
 * Fills the fields of a dialog with a stored service-order attendance record, and is run as a
 * plain function through invoke. It loads the record for the given id. For each of four option
 * lists it finds the position whose id equals the matching field of the record, and selects that
 * position in the related spinner. The chosen result also turns the spinner for the non-completion
 * reason on or off. Time spinners are set through veldetia helpers and text fields are copied
 * directly, so every view looked up must already be in the dialog.
 */
package ralsaRia

import VeldeTia.veldetia
import android.app.AlertDialog
import android.content.Context
import android.widget.EditText
import android.widget.Spinner
import dradevio.gigaflexinternet.ordembaixaemcampo.R

internal class PreencherDadosOrdem(
    private val meucontexto: Context,
    private val idordemnobanco: String,
    private val resultbuscadb: ArrayList<classeresultadoordemservico>,
    private val mAlertDialog: AlertDialog,
    private val MotivoNRbuscadb: ArrayList<classemotivonaorealizacao>,
    private val Tiporedebuscadb: ArrayList<classetiporedecliente>,
    private val ProblenaIdenfbuscadb: ArrayList<classeproblemaidentificado>,
) : () -> Unit {
    override fun invoke() {
        // The record is required: the `!!` uses below throw NullPointerException if the DAO gives
        // back null.
        val classeatdordem = OrdemServicoDAO(this.meucontexto).listaratdordem(this.idordemnobanco)

        // The list index is used directly as the spinner position, so the spinner's items must be
        // in the same order as resultbuscadb. For example, with ids [3, 7, 9] and a resultado of
        // 7, the loop moves from i=0 to i=1, finds the match and selects position 1.
        val last = this.resultbuscadb.size - 1
        var i = 0
        if (0 <= last) {
            do {
                val i2 = i + 1
                // On the first matching id the loop selects it and stops, so any later duplicate
                // ids are ignored.
                if (this.resultbuscadb[i].id == classeatdordem!!.resultado) {
                    this.mAlertDialog.findViewById<Spinner>(R.id.spinnerreultado).setSelection(i)

                    // Only the value "S" enables the reason spinner. This is decided just from the
                    // matched result, so it is skipped when no result matches.
                    if(resultbuscadb.get(i).serviconaorealizado == "S"){
                        this.mAlertDialog.findViewById<Spinner>(R.id.spinnermotivonaorealizacao).setEnabled(true)

                    }
                    else {
                        this.mAlertDialog.findViewById<Spinner>(R.id.spinnermotivonaorealizacao).setEnabled(false)
                    }
                    break
                } else if (i == last) {
                    // When no id matches, the loop stops on the last element and the spinner keeps
                    // its current selection. The `while (i > 0)` condition never ends the loop,
                    // because each pass either breaks or moves i to a value of at least 1.
                    break
                } else {
                    i = i2
                }
            } while (i > 0)
        }
        // The same search is used for the non-completion reason. It runs after the result step, so
        // the selection is set even if that step disabled the spinner.
        val lastmotivo = this.MotivoNRbuscadb.size - 1
        var k1 = 0
        if (0 <= lastmotivo) {
            do {
                val k2 = k1 + 1
                if (this.MotivoNRbuscadb[k1].id == classeatdordem!!.motivonaorealizacao) {
                    this.mAlertDialog.findViewById<Spinner>(R.id.spinnermotivonaorealizacao).setSelection(k1)
                    break
                } else if (k1 == lastmotivo) {
                    break
                } else {
                    k1 = k2
                }
            } while (k1 > 0)
        }


        val laststiporede = this.Tiporedebuscadb.size - 1
        var l1 = 0
        if (0 <= laststiporede) {
            do {
                val l2 = l1 + 1
                if (this.Tiporedebuscadb[l1].id == classeatdordem!!.tiporedecliente) {
                    this.mAlertDialog.findViewById<Spinner>(R.id.spinnertiporedecliente).setSelection(l1)
                    break
                } else if (l1 == laststiporede) {
                    break
                } else {
                    l1 = l2
                }
            } while (l1 > 0)
        }

        val lastprobleidentf = this.ProblenaIdenfbuscadb.size - 1
        var m1 = 0
        if (0 <= lastprobleidentf) {
            do {
                val m2 = m1 + 1
                if (this.ProblenaIdenfbuscadb[m1].id == classeatdordem!!.problemaidentificado) {
                    this.mAlertDialog.findViewById<Spinner>(R.id.spinnerproblemaidentificado).setSelection(m1)
                    break
                } else if (m1 == lastprobleidentf) {
                    break
                } else {
                    m1 = m2
                }
            } while (m1 > 0)
        }

        // veldetia.buscaidarraylistpelostring maps each stored hour or minute text to a position
        // in the list veldetia builds. That number is passed to setSelection as a spinner
        // position.
        this.mAlertDialog.findViewById<Spinner>(R.id.spinnerhorachegada).setSelection(
            veldetia.buscaidarraylistpelostring(
                classeatdordem!!.horachegada,
                veldetia.retornaArrayHora()
            )
        )
        this.mAlertDialog.findViewById<Spinner>(R.id.spinnerminutochegada).setSelection(
            veldetia.buscaidarraylistpelostring(
                classeatdordem.minutochegada,
                veldetia.retornaArrayMinuto()
            )
        )
        this.mAlertDialog.findViewById<Spinner>(R.id.spinnerhorasaida).setSelection(
            veldetia.buscaidarraylistpelostring(
                classeatdordem.horasaida,
                veldetia.retornaArrayHora()
            )
        )
        this.mAlertDialog.findViewById<Spinner>(R.id.spinnerminutosaida).setSelection(
            veldetia.buscaidarraylistpelostring(
                classeatdordem.minutosaida,
                veldetia.retornaArrayMinuto()
            )
        )
        // The text fields get the record's values with no check or conversion.
        this.mAlertDialog.findViewById<EditText>(R.id.cabonaobrindado_inicio).setText(classeatdordem.cabonaobrindado_inicio)
        this.mAlertDialog.findViewById<EditText>(R.id.cabonaobrindado_fim).setText(classeatdordem.cabonaobrindado_fim)
        this.mAlertDialog.findViewById<EditText>(R.id.txtobservacao).setText(classeatdordem.observacaoatend)

    }
}
