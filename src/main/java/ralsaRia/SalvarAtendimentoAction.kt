/*
 * Validates the service-order closing dialog and saves the attendance record for the item at
 * listener.position. Checks run in a fixed order: who received the technician, then the document
 * photo when it was not the subscriber, then each spinner, then the two cable readings. The first
 * failure is reported through veldetia.meualert and ends the action. On success, spinner positions
 * become ids from the four lookup lists and a ClasseAtdOrdem goes to
 * OrdemServicoDAO.gravaratendimentoos. The row's status icons then switch to the OK image.
 */
package ralsaRia

import VeldeTia.veldetia
import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Spinner
import dradevio.gigaflexinternet.ordembaixaemcampo.assinaturatecnicopublico
import dradevio.gigaflexinternet.ordembaixaemcampo.R
import java.util.ArrayList

/**
 * A spinner's selected position is used directly as an index into the matching list. Each list
 * therefore has to hold an entry for every position its spinner can show.
 */
class SalvarAtendimentoAction(
    private val listener: BaixaOrdemServicoListener,
    private val mAlertDialog: AlertDialog,
    private val meucontexto: Context,
    private val contexto: Context,
    private val resultbuscadb: ArrayList<classeresultadoordemservico>,
    private val MotivoNRbuscadb: ArrayList<classemotivonaorealizacao>,
    private val ProblenaIdenfbuscadb: ArrayList<classeproblemaidentificado>,
    private val Tiporedebuscadb: ArrayList<classetiporedecliente>
) : () -> Unit {
    /**
     * Nothing is written when a check fails, except the empty photo value stored earlier when the
     * subscriber received the technician.
     */
    override fun invoke() {
        val ckatendidopeloassinantesim = mAlertDialog.findViewById<RadioButton>(R.id.ckatendidopeloassinantesim)
        // At least one of the two radio buttons must be checked; if neither is, the user is asked
        // to say who received the technician.
        if (!ckatendidopeloassinantesim.isChecked) {
            val ckatendidopeloassinantenao = mAlertDialog.findViewById<RadioButton>(R.id.ckatendidopeloassinantenao)
            if (!ckatendidopeloassinantenao.isChecked) {
                veldetia.meualert(meucontexto,"Dados Incompletos","Informe se Foi o Assinante quem Recepcionou o Técnico","OK")
                return
            }
        }
        val ckatendidopeloassinantenao = mAlertDialog.findViewById<RadioButton>(R.id.ckatendidopeloassinantenao)
        // When someone other than the subscriber received the technician, a stored base64 document
        // photo for this order id is required. A null or empty value stops the save and asks for
        // the photo.
        if (ckatendidopeloassinantenao.isChecked) {
            val db=OrdemServicoDAO(meucontexto).buscardocumentonaoassinantebase64(contexto, listener.adapter.items[listener.position].id)
            if(db==null||db.length==0) {
                veldetia.meualert(meucontexto,"Técnico Não Recepcionado pelo Assinante.","Fotografe seu documento","OK")
                return
            }
        } else {
            // When the subscriber received the technician, an empty string is stored as the
            // document photo for this id. This happens before any of the later checks run.
            OrdemServicoDAO(meucontexto).Gravardocumentonaoassinantebase64(contexto, listener.adapter.items[listener.position].id, "")

        }
        val spinnerreultado = mAlertDialog.findViewById<Spinner>(R.id.spinnerreultado)
        val spinnermotivonaorealizacao =
            mAlertDialog.findViewById<Spinner>(R.id.spinnermotivonaorealizacao)
        val spinnerproblemaidentificado =
            mAlertDialog.findViewById<Spinner>(R.id.spinnerproblemaidentificado)
        val spinnertiporedecliente = mAlertDialog.findViewById<Spinner>(R.id.spinnertiporedecliente)
        val spinnerhorachegada = mAlertDialog.findViewById<Spinner>(R.id.spinnerhorachegada)
        val spinnerminutochegada = mAlertDialog.findViewById<Spinner>(R.id.spinnerminutochegada)
        val spinnerhorasaida = mAlertDialog.findViewById<Spinner>(R.id.spinnerhorasaida)
        val spinnerminutosaida = mAlertDialog.findViewById<Spinner>(R.id.spinnerminutosaida)
        // Position 0 of each spinner counts as no selection. The motivo spinner is required only
        // while it is enabled, but its current position is read below in either case.
        if (spinnerreultado.selectedItemPosition == 0) {
            veldetia.meualert(meucontexto,"Dados Incompletos","Informe o Resultado","OK")
        } else if (spinnermotivonaorealizacao.isEnabled && spinnermotivonaorealizacao.selectedItemPosition == 0) {
            veldetia.meualert(meucontexto,"Dados Incompletos","Informe o Motivo de Não Realização","OK")
        } else if (spinnerproblemaidentificado.selectedItemPosition == 0) {
            veldetia.meualert(meucontexto,"Dados Incompletos","Informe o Problema Identificado","OK")
        } else if (spinnertiporedecliente.selectedItemPosition == 0) {
            veldetia.meualert(meucontexto,"Dados Incompletos", "Informe o Tipo de Rede do Cliente","OK")
        } else if (spinnerhorachegada.selectedItemPosition == 0) {
            veldetia.meualert(meucontexto,"Dados Incompletos", "Informe a Hora de Chegada","OK")
        } else if (spinnerminutochegada.selectedItemPosition == 0) {
            veldetia.meualert(meucontexto,"Dados Incompletos","Informe os minutos de Chegada","OK")
        } else if (spinnerhorasaida.selectedItemPosition == 0) {
            veldetia.meualert(meucontexto,"Dados Incompletos","Informe a Hora de Saida","OK")
        } else if (spinnerminutosaida.selectedItemPosition == 0) {
            veldetia.meualert(meucontexto,"Dados Incompletos","Informe os minutos de Saida","OK")
        } else {
            // Reached only when every spinner passes; the id and dataprogramacao of the same list
            // item are reused for the record.
            val idbanco = listener.adapter.items[listener.position].id
            val nometecnico=assinaturatecnicopublico
            // Each id comes from the lookup list at the spinner's selected position, e.g. position
            // 3 in spinnerreultado yields resultbuscadb[3].id.
            val idResultado =
                resultbuscadb.get(spinnerreultado.selectedItemPosition).id
            val idmotivo = MotivoNRbuscadb.get(spinnermotivonaorealizacao.selectedItemPosition).id
            val idproblemanidentificado =
                ProblenaIdenfbuscadb.get(spinnerproblemaidentificado.selectedItemPosition).id
            val idtipocliente =
                Tiporedebuscadb.get(spinnertiporedecliente.selectedItemPosition).id
            // Hours and minutes are kept as the spinners' displayed text, not as positions.
            val horachegada =
                mAlertDialog.findViewById<Spinner>(R.id.spinnerhorachegada).selectedItem.toString()
            val minchegada =
                mAlertDialog.findViewById<Spinner>(R.id.spinnerminutochegada).selectedItem.toString()
            val horasaida =
                mAlertDialog.findViewById<Spinner>(R.id.spinnerhorasaida).selectedItem.toString()
            val minsaida =
                mAlertDialog.findViewById<Spinner>(R.id.spinnerminutosaida).selectedItem.toString()

            val cabonaobrindadoinicio =
                mAlertDialog.findViewById<EditText>(R.id.cabonaobrindado_inicio)
            // Input such as an empty field or "12a" gives null from toFloatOrNull and aborts the
            // save.
            if (cabonaobrindadoinicio.text.toString().replace(",", ".").toFloatOrNull() == null) {
                veldetia.meualert(meucontexto,"Cabo Rede Início","Informe corretamente o Início","OK")
                return
            }
            val cabonaobrindadofim =
                mAlertDialog.findViewById<EditText>(R.id.cabonaobrindado_fim)
            if (cabonaobrindadofim.text.toString().replace(",", ".").toFloatOrNull() == null) {
                veldetia.meualert(meucontexto,"Cabo Rede Fim","Informe corretamente o Fim","OK")
                return
            }
            // A decimal comma is accepted, e.g. "12,5" becomes "12.5" before toFloat. The checks
            // above ensure that the field holds a number.
            val textoinicio =
                mAlertDialog.findViewById<EditText>(R.id.cabonaobrindado_inicio).text.toString()
                    .replace(",", ".")
            // The parsed value goes through ArredondarDuasCasas and is turned back into a string
            // for the record.
            val caboinicio = ArredondarDuasCasas(textoinicio.toFloat()).toString()
            val textofim =
                mAlertDialog.findViewById<EditText>(R.id.cabonaobrindado_fim).text.toString()
                    .replace(",", ".")
            val cabofim = ArredondarDuasCasas(textofim.toFloat()).toString()
            val observacao =
                mAlertDialog.findViewById<EditText>(R.id.txtobservacao).text.toString()
            val dataaltera =
                listener.adapter.items[listener.position].dataprogramacao

            // The flag is "S" when the yes button is checked and "N" otherwise; the first check
            // guarantees that one of the two is checked.
            val atendidopeloassinante=if (ckatendidopeloassinantesim.isChecked) {
                "S"
            } else {
                "N"
            }

            val classegravaros = ClasseAtdOrdem(
                idbanco, nometecnico, idResultado, idmotivo, idproblemanidentificado,
                idtipocliente, horachegada, minchegada, horasaida, minsaida, caboinicio,
                cabofim, observacao, dataaltera,atendidopeloassinante
            )
            OrdemServicoDAO(meucontexto).gravaratendimentoos(meucontexto, classegravaros)
            // After saving, the row holder's not-OK image is hidden and the OK image shown.
            listener.holder?.ImgStatusNaoOk!!.setVisibility(View.INVISIBLE)
            listener.holder?.ImgStatusOk!!.setVisibility(View.VISIBLE)
        }
    }
}
