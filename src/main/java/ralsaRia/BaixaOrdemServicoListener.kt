/*
 * Opens the work-order closing dialog for one row of AdapterOrdemServicoTESTE. If
 * veldetia.buscarNoBdSerelatosenviadoemailcliente reports "S" for the row's id, only an alert is
 * shown. Otherwise it inflates R.layout.ordemservicobaixa and fills the radio buttons, spinners,
 * text fields and signature images from the row and the DAO lists. It then attaches listeners to
 * the dialog's buttons and fields and finally runs PreencherDadosOrdem. The same DAO lists that
 * fill the spinners go to the result listener, the loader and the save action, so a spinner
 * position means the same element everywhere.
 */
package ralsaRia

import VeldeTia.veldetia

import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.util.Base64
import android.view.LayoutInflater
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView

import dradevio.gigaflexinternet.ordembaixaemcampo.R

/**
 * Implements (Context) -> Unit, so a caller runs it as listener(context). position indexes
 * adapter.items and is read many times during invoke, so it must be a valid index into that list
 * when invoke runs, or each items[position] access throws.
 */
class BaixaOrdemServicoListener(
    val adapter: AdapterOrdemServicoTESTE,
    val position: Int,
    val holder: AdapterOrdemServicoTESTE.ViewHolder
) : (Context) -> Unit {

    /**
     * Either refuses with an alert or builds and shows the dialog, then wires every control.
     * Nothing is returned; all results are side effects on the dialog and the listeners it
     * registers.
     */
    override fun invoke(contexto: Context) {

        val ordem = adapter.items[position].ordem
        // The row's id field is the key for every per-client lookup here: the sent-report flag,
        // the reception answer, the client signature and PreencherDadosOrdem.
        val idcliente = adapter.items[position].id
        val buscarNoBdSerelatosenviadoemailcliente = veldetia.buscarNoBdSerelatosenviadoemailcliente(contexto, idcliente)
        // Only the exact string "S" blocks the dialog. Any other value, including null or empty,
        // falls through to the else branch and opens it.
        if (buscarNoBdSerelatosenviadoemailcliente == "S"){

            veldetia.meualert(contexto, "Operação não Permitida", "Relatório Já Enviado Cliente.", "OK")

        }else{
            // The view is inflated with a null parent because AlertDialog.Builder.setView attaches
            // it to the dialog's own layout.
            val inflater = LayoutInflater.from(contexto)
            val ordemservicobaixaSubView = inflater.inflate(R.layout.ordemservicobaixa, null)
            val caixa = AlertDialog.Builder(contexto)
            caixa.setView(ordemservicobaixaSubView)
            caixa.setTitle("Baixa Ordem de Servico")
            // show() comes before any dialog.findViewById call because AlertDialog installs its
            // content view when it is first shown. Looking up views earlier would return null.
            val dialog = caixa.show()
            val ordemservicoDAO = OrdemServicoDAO(contexto)


            val tecnicofoirecepcionadopeloassinante =
                ordemservicoDAO.tecnicofoirecepcionadopeloassinante(contexto, idcliente)


            // There are three cases. A null or empty answer leaves both radio buttons unchecked.
            // "S" checks sim and clears nao. Any other non-empty value, for example "N", checks
            // nao and clears sim.
            if (tecnicofoirecepcionadopeloassinante == null || tecnicofoirecepcionadopeloassinante.length == 0) {
                dialog.findViewById<RadioButton>(R.id.ckatendidopeloassinantenao).isChecked = false
                dialog.findViewById<RadioButton>(R.id.ckatendidopeloassinantesim).isChecked = false
            } else {
                if (ordemservicoDAO.tecnicofoirecepcionadopeloassinante(contexto, idcliente) == "S") {
                    dialog.findViewById<RadioButton>(R.id.ckatendidopeloassinantesim).isChecked = true
                    dialog.findViewById<RadioButton>(R.id.ckatendidopeloassinantenao).isChecked = false
                } else {
                    dialog.findViewById<RadioButton>(R.id.ckatendidopeloassinantesim).isChecked = false
                    dialog.findViewById<RadioButton>(R.id.ckatendidopeloassinantenao).isChecked = true
                }
            }

            //  spinnerresultado
            val listarresultado = ordemservicoDAO.listarresultado()
            // Copies only the resultado text of each element into a string list for the
            // ArrayAdapter. The full listarresultado objects are kept for the listener, the loader
            // and the save action.
            val listarresultadoordemdeservico = ArrayList<String>()
            for (i in 0 until listarresultado.size) {
                // The spinner keeps list order, so spinner position i is element i of
                // listarresultado.
                listarresultadoordemdeservico.add(listarresultado[i].resultado)
            }
            val adapterresultado = ArrayAdapter(
                contexto,
                android.R.layout.simple_spinner_item,
                listarresultadoordemdeservico
            )
            // simple_spinner_item draws the closed spinner and simple_spinner_dropdown_item draws
            // the open list. The same pairing is used for every spinner in this dialog.
            adapterresultado.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            // The view id is spinnerreultado, spelled as in the layout resource.
            val spinnerresultado = dialog.findViewById<Spinner>(R.id.spinnerreultado)
            spinnerresultado.adapter = adapterresultado

            val ordemservicoDAO1 = OrdemServicoDAO(contexto)
            val listarmotivonaorealizacao = ordemservicoDAO.listarmotivonaorealizacao()
            val listarmotivonaorealizarodemdeservico = ArrayList<String>()

            for (i in 0 until (listarmotivonaorealizacao.size)) {
                // Motive spinner positions follow listarmotivonaorealizacao order. That same list
                // is handed to PreencherDadosOrdem and SalvarAtendimentoAction.
                val motivo = listarmotivonaorealizacao[i].motivo
                // Position i in this name list matches element i of listarmotivonaorealizacao. If
                // the DAO returns an empty list, the spinner has no items.
                listarmotivonaorealizarodemdeservico.add(motivo)
            }
            val adaptermotivonaorealizacao = ArrayAdapter(
                contexto,
                android.R.layout.simple_spinner_item,
                listarmotivonaorealizarodemdeservico
            )
            adaptermotivonaorealizacao.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            val spinnermotivonaorealizacao =
                dialog.findViewById<Spinner>(R.id.spinnermotivonaorealizacao)
            spinnermotivonaorealizacao.adapter = adaptermotivonaorealizacao
            // The motive spinner starts disabled. It is set disabled again further down, before
            // MotivoSpinnerListener is attached to the result spinner.
            spinnermotivonaorealizacao.isEnabled = false


            val daoProblema = OrdemServicoDAO(contexto)
            // Problem names come from listaratdordem_problemaidentificad. The list is kept whole
            // for PreencherDadosOrdem and SalvarAtendimentoAction.
            val listarproblemaordemdeservico = daoProblema.listaratdordem_problemaidentificad()
            val listarproblemaordemdeservicos = ArrayList<String>()
            // criar o array com all problemas e os problemas no spinner
            for (i in 0 until listarproblemaordemdeservico.size) {
                // Only problemaidentificado is shown. Spinner position i stays aligned with
                // element i of listarproblemaordemdeservico.
                listarproblemaordemdeservicos.add(listarproblemaordemdeservico[i].problemaidentificado)
            }
            val adapterproblemaidentificado = ArrayAdapter(
                contexto,
                android.R.layout.simple_spinner_item,
                listarproblemaordemdeservicos
            )

            adapterproblemaidentificado.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            val spinnerproblemaidentificado =
                dialog.findViewById<Spinner>(R.id.spinnerproblemaidentificado)
            spinnerproblemaidentificado.adapter = adapterproblemaidentificado

            val daoTipoRede = OrdemServicoDAO(contexto)
            // Network types come from listaratdordem_tiporedecliente. As with the other lists, the
            // objects are kept and only tiporede is shown.
            val listartiporedecliente = daoTipoRede.listaratdordem_tiporedecliente()
            val listartiporedeclientenomes = ArrayList<String>()
            for (i in 0 until listartiporedecliente.size) {
                listartiporedeclientenomes.add(listartiporedecliente[i].tiporede)
            }
            val adaptertiporedecliente = ArrayAdapter(
                contexto,
                android.R.layout.simple_spinner_item,
                listartiporedeclientenomes
            )
            adaptertiporedecliente.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            val spinnertiporedecliente = dialog.findViewById<Spinner>(R.id.spinnertiporedecliente)
            spinnertiporedecliente.adapter = adaptertiporedecliente


            //carregando spinnner com as horas
            val adaptershora = ArrayAdapter(
                contexto,
                android.R.layout.simple_spinner_item,
                veldetia.retornaArrayHora()
            )
            // One ArrayAdapter of hours serves both the arrival and departure hour spinners. Each
            // spinner keeps its own selection, but both show the same entries from
            // veldetia.retornaArrayHora.
            adaptershora.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

            val spinnerhorachegada = dialog.findViewById<Spinner>(R.id.spinnerhorachegada)

            spinnerhorachegada.adapter = adaptershora

            val spinnerhorasaida = dialog.findViewById<Spinner>(R.id.spinnerhorasaida)

            spinnerhorasaida.adapter = adaptershora


            //Carregando spinnner com os minutos
            val adaptersminuto = ArrayAdapter(
                contexto,
                android.R.layout.simple_spinner_item,
                veldetia.retornaArrayMinuto()
            )
            // Arrival and departure minute spinners likewise share one adapter built from
            // veldetia.retornaArrayMinuto.
            adaptersminuto.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            val spinnerminutochegada =
                dialog.findViewById<Spinner>(R.id.spinnerminutochegada)

            spinnerminutochegada.adapter = adaptersminuto
            val spinnerminutosaida = dialog.findViewById<Spinner>(R.id.spinnerminutosaida)
            spinnerminutosaida.adapter = adaptersminuto
            //------- fim do spinner ---------------

            val txttermoadesaonumero =
                dialog.findViewById<TextView>(R.id.txttermoadesaonumero)
            // These fields are plain copies of the row's properties, shown as text.
            txttermoadesaonumero.text = adapter.items[position].ordem

            val txtdatavisita = dialog.findViewById<TextView>(R.id.txtdatavisita)
            txtdatavisita.text = adapter.items[position].datavisita

            val textnomeequipe = dialog.findViewById<TextView>(R.id.textnomeequipe)
            // The team name comes from the package-level nomeequipe in
            // dradevio.gigaflexinternet.ordembaixaemcampo, not from the row. The team id below
            // does come from the row.
            textnomeequipe.text = dradevio.gigaflexinternet.ordembaixaemcampo.nomeequipe

            val textidequipe = dialog.findViewById<TextView>(R.id.textidequipe)
            textidequipe.text = adapter.items[position].idequipe

            val txtnomecliente = dialog.findViewById<TextView>(R.id.txtnomecliente)
            txtnomecliente.text = adapter.items[position].nomecliente

            val txtenderecocliente =
                dialog.findViewById<TextView>(R.id.txtenderecocliente)
            txtenderecocliente.text = adapter.items[position].enderecocliente

//txtnumeroendcliente
            val txtnumeroendcliente =
                dialog.findViewById<TextView>(R.id.txtnumeroendcliente)
            txtnumeroendcliente.text = adapter.items[position].numeroendcliente

//txtcomplementoendcli
            val txtcomplementoendcli =
                dialog.findViewById<TextView>(R.id.txtcomplementoendcli)
            txtcomplementoendcli.text = adapter.items[position].complementoendcli

            //txtbairrocliente

            val txtbairrocliente =
                dialog.findViewById<TextView>(R.id.txtbairrocliente)
            txtbairrocliente.text = adapter.items[position].bairrocliente

            val txtcidadeendcli =
                dialog.findViewById<TextView>(R.id.txtcidadeendcli)
            txtcidadeendcli.text = adapter.items[position].cidadeendcli

            val txtufendcli = dialog.findViewById<TextView>(R.id.txtufendcli)
            txtufendcli.text = adapter.items[position].ufendcli

            val txtcepcliente =
                dialog.findViewById<TextView>(R.id.txtcepcliente)
            txtcepcliente.text = adapter.items[position].cepcliente


             dialog.findViewById<TextView>(R.id.txttelefonescliente).text = adapter.items[position].telefonescliente

            dialog.findViewById<TextView>(R.id.txtemailcliente).text = adapter.items[position].emailcliente

            dialog.findViewById<TextView>(R.id.txtidcliente).text = adapter.items[position].idcliente

            dialog.findViewById<TextView>(R.id.txtusernamecontacliente).text = adapter.items[position].usernamecontacliente

            dialog.findViewById<TextView>(R.id.txtpasswordcontacliente).text = adapter.items[position].passwordcontacliente

            // The observation field is an EditText, so setText places the row's observacao as
            // editable content rather than a fixed label.
            dialog.findViewById<EditText>(R.id.txtobservacaoempresa).setText(adapter.items[position].observacao)

            dialog.findViewById<TextView>(R.id.txtreferenciaenderecocliente).text = adapter.items[position].referenciaenderecocliente

            // The client signature is looked up by idcliente. It is drawn only when the lookup
            // returns a non-null, non-empty string.
            val buscarassinaturaclientenobancco = veldetia.buscarassinaturaclientenobancco(contexto, idcliente)

            if (!buscarassinaturaclientenobancco.isNullOrEmpty()){

                // NO_WRAP matches a Base64 string stored without line breaks. The decoded bytes
                // are read by BitmapFactory as image data.
                val decodedString: ByteArray = Base64.decode(buscarassinaturaclientenobancco, Base64.NO_WRAP)
                val decodedByte: Bitmap =
                    BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
                val assinaturacliente: ImageView = dialog.findViewById<ImageView>(R.id.OrdemServicoAssinaturaCliente)
                // The bitmap is set as the ImageView background, not its image source. The view
                // therefore scales it to its own bounds.
                assinaturacliente.background = BitmapDrawable(contexto.resources, decodedByte)

            }


            // The technician signature is the package-level assinaturatecnicopublico string, not a
            // per-client lookup. It is drawn only when that string is non-empty.
            if (!dradevio.gigaflexinternet.ordembaixaemcampo.assinaturatecnicopublico.isNullOrEmpty()) {
                // Any exception raised while decoding or drawing the technician signature is
                // caught. It is shown as an alert with the exception text, and the dialog stays
                // open.
                try {
                    val decodedString: ByteArray = Base64.decode(
                        dradevio.gigaflexinternet.ordembaixaemcampo.assinaturatecnicopublico,
                        Base64.NO_WRAP
                    )
                    val decodedByte: Bitmap =
                        BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
                    val assinaturatecnico =
                        dialog.findViewById<ImageView>(R.id.OrdemServicoAssinaturaTecnico)
                    assinaturatecnico.background = BitmapDrawable(contexto.resources, decodedByte)
                } catch (e: Exception) {
                    veldetia.meualert(
                        contexto,
                        "Erro ao Decodificaar Assinatura Técnico",
                        e.toString(),
                        "OK"
                    )
                }

            }

            // desabilita
            dialog.findViewById<Spinner>(R.id.spinnermotivonaorealizacao).isEnabled = false

            //--------- resultado ---------------------------------------------------------------------------------*
            spinnerresultado.onItemSelectedListener = MotivoSpinnerListener(dialog,
                listarresultado,
                listarmotivonaorealizarodemdeservico)
//----------------------------------------------------------------------------------------------------------------*
            dialog.findViewById<EditText>(R.id.cabonaobrindado_inicio).onFocusChangeListener = CabonaobrindadoInicioFocusListener(dialog, contexto)

            // The start and end fields for cabonaobrindado each get their own focus listener built
            // from the dialog and context. These listeners are called when a field gains or loses
            // focus.
            dialog.findViewById<EditText>(R.id.cabonaobrindado_fim).onFocusChangeListener = CabonaobrindadoFimFocusListener(dialog, contexto)

            //------------------------------------------------------------------------------------------------------------------
            val carregarAtendimento = PreencherDadosOrdem(
                contexto, idcliente, listarresultado, dialog, listarmotivonaorealizacao,
                listartiporedecliente, listarproblemaordemdeservico
            )


            //----------------------------------------------------------------------------------------------------------------


            //GRAVAR e CARREGAR a baixa do Cliente......


            // Receives the same lists as PreencherDadosOrdem, so loading and saving read spinner
            // positions against identical data.
            val salvarAtendimentoListener = SalvarAtendimentoAction(
                this,
                dialog,
                contexto,
                contexto,
                listarresultado,
                listarmotivonaorealizacao,
                listarproblemaordemdeservico,
                listartiporedecliente
            )

            // Buttons are looked up on ordemservicobaixaSubView, the same view tree passed to
            // setView. This finds the same views that dialog.findViewById would.
            ordemservicobaixaSubView.findViewById<ImageView>(R.id.BtnDoNaoAssinanteFotografar)
                .setOnClickListener(FotoDocumentoClickListener(this, dialog, contexto, contexto))


            // Several button listeners receive this listener instance, so they can read its
            // adapter and position.
            ordemservicobaixaSubView.findViewById<ImageView>(R.id.BtnZerarLogEnvioRelCliente)
                .setOnClickListener(ZerarLogClickListener(this))


            ordemservicobaixaSubView.findViewById<ImageView>(R.id.BtnEnviarRelEmailCliente)
                .setOnClickListener(EnviarEmailClickListener(this, contexto))


            ordemservicobaixaSubView.findViewById<ImageView>(R.id.BtnRelatorioOrdemServico)
                .setOnClickListener(RelatorioOrdemClickListener(this))


            ordemservicobaixaSubView.findViewById<ImageView>(R.id.BtnAssinarOrdemServico)
                .setOnClickListener(AssinarClienteClickListener(adapter, position))

            ordemservicobaixaSubView.findViewById<ImageView>(R.id.BtnatualizarAssinarOrdemServico)
                .setOnClickListener(MostrarAssinaturaClickListener(adapter, position, contexto, dialog))

            ordemservicobaixaSubView.findViewById<ImageView>(R.id.BtnMaterialGasto)
                .setOnClickListener(MaterialGastoListener(adapter, position))

            ordemservicobaixaSubView.findViewById<ImageView>(R.id.BtnFotografar)
                .setOnClickListener(FotosOrdemClickListener(adapter, position))

            // The save button delegates to the SalvarAtendimentoAction built above. It therefore
            // saves against the same four lists the spinners were filled from.
            ordemservicobaixaSubView.findViewById<ImageView>(R.id.BtnGravarAtendimento)
                .setOnClickListener(SalvarAtendimentoClickListener(salvarAtendimentoListener))

            // The exit button only dismisses the dialog through DismissDialogClickListener.
            ordemservicobaixaSubView.findViewById<ImageView>(R.id.BtnSairAtendmento)
                .setOnClickListener(DismissDialogClickListener(dialog))

            try {
                // PreencherDadosOrdem runs last, after every spinner has its adapter, the result
                // listener is attached and all buttons are wired. Any exception it throws is
                // reported through veldetia.meudialogfragment and the dialog remains open.
                carregarAtendimento()
            } catch (e: Exception) {
                veldetia.meudialogfragment(contexto, "Erro ao Buscar Atendimento", e.toString())
            }

        }
    }
}
