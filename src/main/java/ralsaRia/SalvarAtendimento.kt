/*
 * Validates and saves a field visit for the order selected in the parent list, as a no-argument
 * function the caller invokes. It reads the radios, spinners and text fields of mAlertDialog,
 * stops at the first missing or invalid value after calling veldetia.meualert, and otherwise
 * builds a ClasseAtdOrdem and hands it to OrdemServicoDAO.gravaratendimentoos. The four lists must
 * be in the same order as the entries of their spinners, since spinner positions index them
 * directly. Every lookup of the order goes through parent.adapter.items[parent.position], so that
 * position must stay valid while the dialog is open.
 */
package ralsaRia

import VeldeTia.veldetia
import dradevio.gigaflexinternet.ordembaixaemcampo.R
import dradevio.gigaflexinternet.ordembaixaemcampo.assinaturatecnicopublico

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Spinner

/**
 * Implements () -> Unit so an instance can be passed wherever a no-argument callback is expected,
 * and nothing runs until invoke is called. meucontexto goes to the DAO constructors and alerts,
 * contexto to the document lookup and write calls.
 */
internal class SalvarAtendimento(
    private val parent: MostrarBaixaOrdemServico,
    private val mAlertDialog: AlertDialog,
    private val meucontexto: Context,
    private val contexto: Context,
    private val resultbuscadb: ArrayList<classeresultadoordemservico>,
    private val MotivoNRbuscadb: ArrayList<classemotivonaorealizacao>,
    private val ProblenaIdenfbuscadb: ArrayList<classeproblemaidentificado>,
    private val Tiporedebuscadb: ArrayList<classetiporedecliente>

) : () -> Unit {
    override fun invoke() {
        val ckatendidopeloassinantesim =
            mAlertDialog.findViewById<RadioButton>(R.id.ckatendidopeloassinantesim)
        val ckatendidopeloassinantenao =
            mAlertDialog.findViewById<RadioButton>(R.id.ckatendidopeloassinantenao)

        // Only both radios unchecked stops here; with either one checked this nested test falls
        // through.
        if (ckatendidopeloassinantesim.isChecked == false) {
            if (ckatendidopeloassinantenao.isChecked == false) {
                veldetia.meualert(
                    meucontexto,
                    "Dados Incompletos",
                    "Informe se Foi o Assinante quem Recepcionou o Técnico",
                    "OK"
                )
                return
            }
        }
        //se foi nao o assinante
        if (ckatendidopeloassinantenao.isChecked) {
            // When someone other than the subscriber received the technician, a stored document
            // photo for this order's id is required; a null or empty result both block the save.
            val documentonaoassinantebase64 = OrdemServicoDAO(meucontexto)
                .buscardocumentonaoassinantebase64(
                    contexto,
                    parent.adapter
                        .items[parent.position].id
                )

            if (documentonaoassinantebase64.isNullOrEmpty()) {
                veldetia.meualert(
                    meucontexto,
                    "Técnico Não Recepcionado pelo Assinante.",
                    "Fotografe seu documento",
                    "OK"
                )
                return
            }
        } else {
            // When the subscriber received the technician, an empty string is passed as the
            // document for this order's id, so this branch never requires a photo.
            OrdemServicoDAO(meucontexto).Gravardocumentonaoassinantebase64(
                contexto,
                parent.adapter
                    .items[parent.position].id,
                ""
            )
        }

        // Position 0 of each spinner is treated as no choice and every check below rejects it; the
        // checks run in the order shown, so only the first missing field is reported.
        val spinnerreultado =
            mAlertDialog.findViewById<Spinner>(R.id.spinnerreultado).selectedItemPosition

        val spinnermotivonaorealizacao =
            mAlertDialog.findViewById<Spinner>(R.id.spinnermotivonaorealizacao)
                .selectedItemPosition

        val spinnerproblemaidentificado =
            mAlertDialog.findViewById<Spinner>(R.id.spinnerproblemaidentificado)
                .selectedItemPosition

        val spinnertiporedecliente =
            mAlertDialog.findViewById<Spinner>(R.id.spinnertiporedecliente).selectedItemPosition

        val spinnerhorachegada =
            mAlertDialog.findViewById<Spinner>(R.id.spinnerhorachegada).selectedItemPosition

        val spinnerminutochegada =
            mAlertDialog.findViewById<Spinner>(R.id.spinnerminutochegada).selectedItemPosition

        val spinnerhorasaida =
            mAlertDialog.findViewById<Spinner>(R.id.spinnerhorasaida).selectedItemPosition

        val spinnerminutosaida =
            mAlertDialog.findViewById<Spinner>(R.id.spinnerminutosaida).selectedItemPosition

        //Valida Resultado
        if (spinnerreultado == 0) {
            veldetia.meualert(
                meucontexto,
                "Dados Incompletos",
                "Informe o Resultado",
                "OK"
            )
            return
        }
        //Valida Motivo Não Realização
        if (mAlertDialog.findViewById<Spinner>(R.id.spinnermotivonaorealizacao).isEnabled == true) {
            // This check applies only while the spinner is enabled; when it is disabled, position
            // 0 passes and MotivoNRbuscadb[0].id is still used below.
            if (spinnermotivonaorealizacao == 0) {
                veldetia.meualert(
                    meucontexto,
                    "Dados Incompletos",
                    "Informe o Motivo de Não Realização",
                    "OK"
                )
                return
            }
        }
        //Valida Problema Identificado
        if (spinnerproblemaidentificado == 0) {
            veldetia.meualert(
                meucontexto,
                "Dados Incompletos",
                "Informe o Problema Identificado",
                "OK"
            )
            return
        }

        //valida tipo de rede
        if (spinnertiporedecliente == 0) {
            veldetia.meualert(
                meucontexto,
                "Dados Incompletos",
                "Informe o Tipo de Rede do Cliente",
                "OK"
            )
            return
        }

        //valida hora chegada
        if (spinnerhorachegada == 0) {
            veldetia.meualert(
                meucontexto,
                "Dados Incompletos",
                "Informe a Hora de Chegada",
                "OK"
            )
            return
        }

        //valida minuto chegada
        if (spinnerminutochegada == 0) {
            veldetia.meualert(
                meucontexto,
                "Dados Incompletos",
                "Informe os minutos de Chegada",
                "OK"
            )
            return
        }

        //valida hora de saida
        if (spinnerhorasaida == 0) {
            veldetia.meualert(
                meucontexto,
                "Dados Incompletos",
                "Informe a Hora de Saida",
                "OK"
            )
            return
        }

        //valida minuto de saida
        if (spinnerminutosaida == 0) {
            veldetia.meualert(
                meucontexto,
                "Dados Incompletos",
                "Informe os minutos de Saida",
                "OK"
            )
            return
        }

        val _id = parent.adapter
            .items[parent.position].id

        // assinaturatecnicopublico is read at save time, so the record takes whatever value it
        // holds at this moment.
        val _assinaturatecnicopublico = assinaturatecnicopublico

        // Spinner positions index the lists directly: position 3 in spinnerreultado selects
        // resultbuscadb[3].id. Each list needs at least as many elements as its spinner has
        // entries.
        val _idresultado =
            resultbuscadb[spinnerreultado].id

        val id_motivo_nao_realizacao =
            MotivoNRbuscadb[spinnermotivonaorealizacao].id

        val id_problema_identificado =
            ProblenaIdenfbuscadb[spinnerproblemaidentificado].id

        val id_tipo_rede_cliente =
            Tiporedebuscadb[spinnertiporedecliente].id

        // Hours and minutes are stored as the selected item's text, not its position, so the
        // record holds what the spinner displayed.
        val hora_chegada = (mAlertDialog.findViewById<Spinner>(R.id.spinnerhorachegada)
            .selectedItem.toString())

        val minuto_chegada = (mAlertDialog.findViewById<Spinner>(R.id.spinnerminutochegada)
            .selectedItem.toString())

        val hora_saida = (mAlertDialog.findViewById<Spinner>(R.id.spinnerhorasaida)
            .selectedItem.toString())

        val minuto_saida = (mAlertDialog.findViewById<Spinner>(R.id.spinnerminutosaida)
            .selectedItem.toString())

        // A comma is accepted as decimal separator: "12,5" becomes "12.5" and parses to 12.5,
        // while "" or "abc" gives null and stops the save.
        val cabo_nao_utilizado_inicio =
            mAlertDialog.findViewById<EditText>(R.id.cabonaobrindado_inicio).text
        // This rejects a field that is not a number, empty included. The text is read again below
        // for parsing.
        if (cabo_nao_utilizado_inicio.toString().replace(",", ".").toFloatOrNull() == null) {
            veldetia.meualert(
                meucontexto,
                "Cabo Rede Início",
                "Informe corretamente o Início",
                "OK"
            )
            return
        }

        val cabo_nao_utilizado_fim =
            mAlertDialog.findViewById<EditText>(R.id.cabonaobrindado_fim).text
        if (cabo_nao_utilizado_fim.toString().replace(",", ".").toFloatOrNull() == null) {
            veldetia.meualert(
                meucontexto,
                "Cabo Rede Fim",
                "Informe corretamente o Fim",
                "OK"
            )
            return
        }


        // The same text is parsed again with toFloat after it already passed toFloatOrNull above
        // with the same comma replacement.
        val ini =
            mAlertDialog.findViewById<EditText>(R.id.cabonaobrindado_inicio)
                .text.toString()
                .replace(",", ".")

        // The parsed Float goes through ArredondarDuasCasas and that result's toString is what the
        // record stores; the end value follows the same path.
        val conversaoinicio = ArredondarDuasCasas(ini.toFloat()).toString()

        val fi =
            mAlertDialog.findViewById<EditText>(R.id.cabonaobrindado_fim)
                .text.toString()
                .replace(",", ".")

        val conversaofim = ArredondarDuasCasas(fi.toFloat()).toString()

        val observacoes = mAlertDialog.findViewById<EditText>(R.id.txtobservacao)
            .text.toString()

        // The visit date written is the order's dataprogramacao, not the current date.
        val _dataprogramacao = (parent.adapter
            .items[parent.position].dataprogramacao)

        // Validation above ensures at least one radio is checked, so S marks the subscriber as
        // recipient and N covers every other state.
        val jaatendidopelotitular: String?

        jaatendidopelotitular = if (mAlertDialog.findViewById<RadioButton>(R.id.ckatendidopeloassinantesim).isChecked) {
            "S"
        } else {
            "N"
        }

        val odados = ClasseAtdOrdem(
            idordem = _id,
            assinaturatecnico = _assinaturatecnicopublico,
            resultado = _idresultado,
            motivonaorealizacao = id_motivo_nao_realizacao,
            problemaidentificado = id_problema_identificado,
            tiporedecliente = id_tipo_rede_cliente,
            horachegada = hora_chegada,
            minutochegada = minuto_chegada,
            horasaida = hora_saida,
            minutosaida = minuto_saida,
            cabonaobrindado_inicio = conversaoinicio,
            cabonaobrindado_fim = conversaofim,
            observacaoatend = observacoes,
            datavisita = _dataprogramacao,
            recepcionadopeloassinante = jaatendidopelotitular
        )

        // Writing happens only after every check passed, since each failed check returns first;
        // the empty document write in the subscriber branch has already run even when a later
        // check rejects the form.
        OrdemServicoDAO(meucontexto).gravaratendimentoos(
            meucontexto,
            odados
        )

        // After saving, the list row's status icons swap from not-ok to ok; holder and both images
        // must be non-null or !! throws.
        parent.holder!!.ImgStatusNaoOk!!.visibility = View.INVISIBLE
        parent.holder!!.ImgStatusOk!!.visibility = View.VISIBLE

    }
}
