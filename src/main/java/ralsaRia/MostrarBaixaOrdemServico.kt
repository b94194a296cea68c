/*
 * Opens the field-closing dialog for one service order and wires up each control in it; it is a
 * function object that is called with a Context. For the order at `position` in the adapter, it
 * first checks whether the customer report was already emailed, and if so it shows only an alert.
 * Otherwise it inflates and shows the dialog, then fills the radio buttons, spinners, order and
 * customer fields and both signature images, and attaches a listener to each action button. Most
 * listeners receive this object itself, so they reach the same adapter, position and holder. Saved
 * attendance data is loaded last, after every spinner has its adapter and listener.
 */
package ralsaRia

import VeldeTia.veldetia
import android.app.AlertDialog
import android.content.Context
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
import dradevio.gigaflexinternet.ordembaixaemcampo.assinaturatecnicopublico
import dradevio.gigaflexinternet.ordembaixaemcampo.nomeequipe

/**
 * Function object that opens the "Baixa Ordem de Servico" dialog for the order at `position` in
 * the adapter.
 */
class MostrarBaixaOrdemServico(
    val adapter: AdapterOrdemServico,
    val position: Int,
    val holder: AdapterOrdemServico.ViewHolder
) : (Context) -> Unit {
    /**
     * Reads the order row through `adapter.items[position]` each time it needs a field, so
     * `position` must be a valid index into `items` when this runs, or the lookup throws. The
     * steps run in a fixed order: gate check, dialog creation, spinner and field loading, listener
     * wiring, then a final load of saved data.
     */
    override fun invoke(contexto: Context) {
        val numeroOrdem = adapter.items[position].ordem
        val idOrdem = adapter.items[position].id

        // Looks up by order id whether the report was already emailed to the customer; the check
        // below treats only the exact string "S" as sent.
        val relatorioJaEnviado = veldetia.buscarNoBdSerelatosenviadoemailcliente(contexto, idOrdem)

        // Any other value, including null or empty, lets the dialog open; "S" leads to the alert
        // in the else branch.
        if (relatorioJaEnviado != "S") {

            // Inflated with a null root, so the layout's root parameters are not resolved against
            // a parent; the AlertDialog hosts the view.
            val dialogView = LayoutInflater.from(contexto).inflate(R.layout.ordemservicobaixa, null)

            val builder = AlertDialog.Builder(contexto)
            builder.setView(dialogView)
            builder.setTitle("Baixa Ordem de Servico")

            // `show()` builds the dialog, displays it and returns it, so everything below is
            // filled in while the dialog is already visible; `dialog.findViewById` finds views in
            // the layout set on the builder.
            val dialog = builder.show()
            val dao = OrdemServicoDAO(contexto)


            // This value selects one of three cases: null or empty leaves both radio buttons
            // unchecked, "S" checks only "sim", and any other value checks only "não".
            val primeirovalor = dao.tecnicofoirecepcionadopeloassinante(contexto, idOrdem)
            if (primeirovalor.isNullOrEmpty()) {

                val rad_recpecionado = dialog.findViewById<RadioButton>(R.id.ckatendidopeloassinantenao)
                rad_recpecionado.isChecked = false
                val rad_recpecionado_sim = dialog.findViewById<RadioButton>(R.id.ckatendidopeloassinantesim)
                rad_recpecionado_sim.isChecked = false
            } else {

                // The value is fetched from the DAO again instead of reusing `primeirovalor`; both
                // calls pass the same arguments.
                if (dao.tecnicofoirecepcionadopeloassinante(contexto, idOrdem).equals("S")) {

                    val rad_recepcionado = dialog.findViewById<RadioButton>(R.id.ckatendidopeloassinantesim)
                    rad_recepcionado.isChecked = true

                    val rad_recepcionado_nao = dialog.findViewById<RadioButton>(R.id.ckatendidopeloassinantenao)
                    rad_recepcionado_nao.isChecked = false
                } else {
                    val rad_recepcionado = dialog.findViewById<RadioButton>(R.id.ckatendidopeloassinantesim)
                    rad_recepcionado.isChecked = false
                    val rad_recpecionado_nao = dialog.findViewById<RadioButton>(R.id.ckatendidopeloassinantenao)
                    rad_recpecionado_nao.isChecked = true
                }
            }


            /* spiner resultado1 */
            val ltatdordem_resultado = dao.listarresultado()
            // One nullable variable is reused for every spinner adapter below. Reassigning it does
            // not change spinners set earlier, because each spinner keeps its own reference to the
            // adapter it was given.
            var sp_adapter: ArrayAdapter<String>? = null
            val sp_dados = arrayListOf<String>()
            // For an empty list this is -1, and `0..-1` is an empty range, so the loop adds
            // nothing and the spinner shows no entries.
            val ltres = ltatdordem_resultado.size - 1
            for (i in 0..ltres) {
                // Labels are added in list order, so spinner position i matches element i of
                // `ltatdordem_resultado`. The listener, loader and save action below receive this
                // same list.
                sp_dados.add(ltatdordem_resultado.get(index = i).resultado)
            }

            // Uses the platform's simple item and dropdown layouts; every spinner in this dialog
            // uses the same two layouts.
            sp_adapter =
                ArrayAdapter<String>(contexto, android.R.layout.simple_spinner_item, sp_dados)
            sp_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            val sp_resultado = dialog.findViewById<Spinner>(R.id.spinnerreultado)
            sp_resultado.adapter = sp_adapter


            /* spiner motivo nao realizacao*/
            OrdemServicoDAO(contexto)
            // Built the same way as the result spinner: position i of this spinner matches element
            // i of `ltmotivonaorelizacao`.
            val ltmotivonaorelizacao =
                dao.listarmotivonaorealizacao()
            sp_adapter = null
            val sp_dadosmotivo = arrayListOf<String>()
            val ltresmotivo = ltmotivonaorelizacao.size - 1
            for (i in 0..ltresmotivo) {
                sp_dadosmotivo.add(ltmotivonaorelizacao.get(index = i).motivo)
            }

            sp_adapter =
                ArrayAdapter<String>(contexto, android.R.layout.simple_spinner_item, sp_dadosmotivo)
            sp_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            val sp_motivo_nao_realizacao =
                dialog.findViewById<Spinner>(R.id.spinnermotivonaorealizacao)
            sp_motivo_nao_realizacao.adapter = sp_adapter


            // Looks up the same view id as `sp_motivo_nao_realizacao`, so both variables refer to
            // one spinner.
            val sp_nao_realizada = dialog.findViewById<Spinner>(R.id.spinnermotivonaorealizacao)
            // The "motivo não realização" spinner starts disabled. It is given to nothing but the
            // result listener, which receives its labels (`sp_dadosmotivo`).
            sp_motivo_nao_realizacao.isEnabled = false

            /* spiner problema identificado*/
            val daoProblema = OrdemServicoDAO(contexto)
            // A separate DAO instance serves this list. The lists are loaded one after another on
            // the calling thread.
            val ltproblemaidentificado =
                daoProblema.listaratdordem_problemaidentificad()
            sp_adapter = null
            val sp_dadosproblema = arrayListOf<String>()
            val ltresproblema = ltproblemaidentificado.size - 1
            for (i in 0..ltresproblema) {
                // Position i of the problem spinner matches element i of `ltproblemaidentificado`,
                // the list later passed to the load and save objects.
                sp_dadosproblema.add(ltproblemaidentificado.get(index = i).problemaidentificado)
            }
            sp_adapter =
                ArrayAdapter<String>(contexto, android.R.layout.simple_spinner_item, sp_dadosproblema)
            sp_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

            val sp_problemaidentificado =
                dialog.findViewById<Spinner>(R.id.spinnerproblemaidentificado)
            sp_problemaidentificado.adapter = sp_adapter


            /* spiner tipo de rede*/
            val daoTipoRede = OrdemServicoDAO(contexto)
            val ltatdordem_tiporedecliente = daoTipoRede.listaratdordem_tiporedecliente()
            sp_adapter = null
            val sp_dadostiporede = arrayListOf<String>()
            val ltrestiporede = ltatdordem_tiporedecliente.size - 1
            for (i in 0..ltrestiporede) {
                // Position i of the network-type spinner matches element i of
                // `ltatdordem_tiporedecliente`.
                sp_dadostiporede.add(ltatdordem_tiporedecliente.get(index = i).tiporede)
            }
            sp_adapter =
                ArrayAdapter<String>(contexto, android.R.layout.simple_spinner_item, sp_dadostiporede)
            sp_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

            val sp_tiporede = dialog.findViewById<Spinner>(R.id.spinnertiporedecliente)
            sp_tiporede.adapter = sp_adapter


            /* spinner hora*/
            val lthoras = veldetia.retornaArrayHora()
            sp_adapter = null
            sp_adapter =
                ArrayAdapter<String>(contexto, android.R.layout.simple_spinner_item, lthoras)
            sp_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            val sp_horachegada = dialog.findViewById<Spinner>(R.id.spinnerhorachegada)
            sp_horachegada.adapter = sp_adapter

            val sp_horasaida = dialog.findViewById<Spinner>(R.id.spinnerhorasaida)
            sp_horasaida.adapter = sp_adapter


            /* spinner minuto*/
            val ltminuto = veldetia.retornaArrayMinuto()
            sp_adapter = null
            sp_adapter =
                ArrayAdapter<String>(contexto, android.R.layout.simple_spinner_item, ltminuto)
            sp_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            val sp_minuto_chegada = dialog.findViewById<Spinner>(R.id.spinnerminutochegada)
            sp_minuto_chegada.adapter = sp_adapter

            val sp_minuto_saida = dialog.findViewById<Spinner>(R.id.spinnerminutosaida)
            sp_minuto_saida.adapter = sp_adapter


            /* loadCampos */
            val textoVisita = dialog.findViewById<TextView>(R.id.txttermoadesaonumero) // ordem de servico

            // Shows the order number taken from the row's `ordem` field.
            textoVisita.text = adapter.items[position].ordem

            val txtDataVisita = dialog.findViewById<TextView>(R.id.txtdatavisita)
            txtDataVisita.text = adapter.items[position].datavisita

            val txtNomeEquipe = dialog.findViewById<TextView>(R.id.textnomeequipe)
            // `nomeequipe` is a package-level value, not a field of the order row, while the team
            // id next to it comes from the row.
            txtNomeEquipe.text = nomeequipe

            val txtIdEquipe = dialog.findViewById<TextView>(R.id.textidequipe)
            txtIdEquipe.text = adapter.items[position].idequipe


            val txtNomeCliente = dialog.findViewById<TextView>(R.id.txtnomecliente)
            txtNomeCliente.text = adapter.items[position].nomecliente

            val txtEnderecoCliente = dialog.findViewById<TextView>(R.id.txtenderecocliente)
            txtEnderecoCliente.text = adapter.items[position].enderecocliente

            val txtNumeroEnderecoClinete = dialog.findViewById<TextView>(R.id.txtnumeroendcliente)
            txtNumeroEnderecoClinete.text = adapter.items[position].numeroendcliente

            val txtComplementoCliente = dialog.findViewById<TextView>(R.id.txtcomplementoendcli)
            txtComplementoCliente.text = adapter.items[position].complementoendcli


            val txtBairrocliente = dialog.findViewById<TextView>(R.id.txtbairrocliente)
            txtBairrocliente.text = adapter.items[position].bairrocliente

            val txtCidadecliente = dialog.findViewById<TextView>(R.id.txtcidadeendcli)
            txtCidadecliente.text = adapter.items[position].cidadeendcli

            val txtuFcliente = dialog.findViewById<TextView>(R.id.txtufendcli)
            txtuFcliente.text = adapter.items[position].ufendcli

            val txtCepCliente = dialog.findViewById<TextView>(R.id.txtcepcliente)
            txtCepCliente.text = adapter.items[position].cepcliente

            val txttelefoneCliente = dialog.findViewById<TextView>(R.id.txttelefonescliente)
            txttelefoneCliente.text = adapter.items[position].telefonescliente

            val txtEmailcliente = dialog.findViewById<TextView>(R.id.txtemailcliente)
            txtEmailcliente.text = adapter.items[position].emailcliente

            val txtIDCliente = dialog.findViewById<TextView>(R.id.txtidcliente)
            txtIDCliente.text = adapter.items[position].idcliente

            val txtUserNameClinte = dialog.findViewById<TextView>(R.id.txtusernamecontacliente)
            txtUserNameClinte.text = adapter.items[position].usernamecontacliente

            val txPassword = dialog.findViewById<TextView>(R.id.txtpasswordcontacliente)
            txPassword.text = adapter.items[position].passwordcontacliente

            val txtObservacao = dialog.findViewById<EditText>(R.id.txtobservacaoempresa)
            // The observation goes into an EditText through `setText`, so unlike the TextViews
            // around it, the technician can change it in the dialog.
            txtObservacao.setText(adapter.items[position].observacao)

            val txtRefEndereco = dialog.findViewById<TextView>(R.id.txtreferenciaenderecocliente)
            txtRefEndereco.text = adapter.items[position].referenciaenderecocliente

            // assinaturaclientenobanco
            val ass = adapter.items[position].id
            // The customer signature is read from the database by order id (`ass` holds the same
            // value as `idOrdem`) as Base64 text. When it is null or empty, the image view keeps
            // whatever the layout gives it.
            val assinaturacliente = veldetia.buscarassinaturaclientenobancco(contexto, ass)
            if (!assinaturacliente.isNullOrEmpty()) {
                // NO_WRAP decodes text with no line breaks. This block has no try/catch, so an
                // exception from decoding here leaves `invoke` before the listeners are attached.
                val decodeString: ByteArray = Base64.decode(assinaturacliente, Base64.NO_WRAP)
                val decoderString =
                    BitmapFactory.decodeByteArray(decodeString, 0, decodeString.size)

                val imgAssinCliente = dialog.findViewById<ImageView>(R.id.OrdemServicoAssinaturaCliente)

                val bitmapDrawable = BitmapDrawable(contexto.getResources(), decoderString)
                // Set as the background, so the bitmap is stretched to the ImageView's bounds
                // rather than placed by its scale type.
                imgAssinCliente.background = bitmapDrawable
            }

            // The technician signature comes from a package-level value, not from the database, so
            // every order opened while that value is unchanged shows the same image.
            if (!assinaturatecnicopublico.isNullOrEmpty()) {
                // Inside the try, a decoding exception shows an alert, and the rest of the dialog
                // is still set up.
                try {
                                    val decodeString: ByteArray = Base64.decode(assinaturatecnicopublico, Base64.NO_WRAP)
                                    val decoderString =
                                        BitmapFactory.decodeByteArray(decodeString, 0, decodeString.size)



                                    val imgAssinTecnico =
                                        dialog.findViewById<ImageView>(R.id.OrdemServicoAssinaturaTecnico)
                                    val bitmapDrawable =
                                        BitmapDrawable(
                                            contexto.getResources(),
                                            decoderString
                                        )
                                    imgAssinTecnico.background = bitmapDrawable

                }
                catch (e : Exception){
                    // `meualert` shows the exception text, and the technician signature view stays
                    // without the decoded image.
                    veldetia.meualert(contexto, "Erro ao Decodificaar Assinatura Técnico" , e.toString(),"OK")
                }
            }




            // desabilitar spinner nao relizacao

            sp_nao_realizada.isEnabled = false;

            // Android spinners usually report their initial selection once after layout, so this
            // listener can run for position 0 even before the user picks anything. It receives the
            // motive labels, not the motive rows.
            sp_resultado.onItemSelectedListener =
                MotivoSpinnerListener(dialog, ltatdordem_resultado, sp_dadosmotivo)


            val txtCaboNaoBrindadoInicio = dialog.findViewById<EditText>(R.id.cabonaobrindado_inicio)

            // The cable start and end fields are formatted when focus changes, not on each
            // keystroke; each listener gets the dialog and context so it can reach its own field.
            txtCaboNaoBrindadoInicio.onFocusChangeListener =
                FormatarInicioFocusListener(dialog, contexto)

            val txtCaboNaoBrindadoFim = dialog.findViewById<EditText>(R.id.cabonaobrindado_fim)
            txtCaboNaoBrindadoFim.onFocusChangeListener =
                FormatarFimFocusListener(dialog, contexto)


            // Built here but run last (see `invoke` below). Saved values can then be applied to
            // spinners that already hold their adapters and listeners.
            val carregarAtendimento =
                PreencherDadosOrdemServico(
                    contexto,
                    idOrdem,
                    ltatdordem_resultado,
                    dialog,
                    ltmotivonaorelizacao,
                    ltatdordem_tiporedecliente,
                    ltproblemaidentificado
                )
            // The argument order differs from `PreencherDadosOrdemServico`: here problema identificado
            // comes before tipo de rede. Keep each constructor's order when adding lists.
            // `contexto` is passed twice, in two parameter positions.
            val atendimentoAction =
                SalvarAtendimento(
                    this,
                    dialog,
                    contexto,
                    contexto,
                    ltatdordem_resultado,
                    ltmotivonaorelizacao,
                    ltproblemaidentificado,
                    ltatdordem_tiporedecliente
                )



            // Photo of the non-subscriber. Like most listeners here, it receives `this`, giving it
            // the same adapter, position and holder as this dialog.
            dialogView.findViewById<ImageView>(R.id.BtnDoNaoAssinanteFotografar)
                .setOnClickListener(
                    FotoNaoAssinanteClickListener(
                        this,
                        dialog,
                        contexto,
                        contexto
                    )
                )

            // Receives only `this`, so any data it acts on must come through the adapter, position
            // and holder.
            dialogView.findViewById<ImageView>(R.id.BtnZerarLogEnvioRelCliente)
                .setOnClickListener(
                    ClickZerarLogEnvio(
                        this
                    )
                )

            dialogView.findViewById<ImageView>(R.id.BtnEnviarRelEmailCliente)
                .setOnClickListener(
                    EnviarEmailClienteListener(
                        this,
                        contexto
                    )
                )

            // Relatorio OS

            dialogView.findViewById<ImageView>(R.id.BtnRelatorioOrdemServico)
                .setOnClickListener(
                    RelatorioOsClickListener(
                        this
                    )
                )

            // The id named for signing is wired to the report-sending listener; the
            // update-signature button below gets the signature listener.
            dialogView.findViewById<ImageView>(R.id.BtnAssinarOrdemServico)
                .setOnClickListener(
                    EnviarRelatorioClientClickListener(
                        this
                    )
                )

            // Together with the non-subscriber photo listener and the exit listener, this is one
            // of three listeners here that receive the dialog itself.
            dialogView.findViewById<ImageView>(R.id.BtnatualizarAssinarOrdemServico)
                .setOnClickListener(
                    AssinaturaClienteClickListener(
                        this,
                        contexto,
                        dialog
                    )
                )

            dialogView.findViewById<ImageView>(R.id.BtnMaterialGasto)
                .setOnClickListener(
                    EstoqueMaterialClickListener(
                        this
                    )
                )

            dialogView.findViewById<ImageView>(R.id.BtnFotografar)
                .setOnClickListener(
                    FotografarClickListener(
                        this
                    )
                )

            // Saving goes through the `atendimentoAction` built earlier, which holds the same row
            // lists whose order matches the spinner positions.
            dialogView.findViewById<ImageView>(R.id.BtnGravarAtendimento)
                .setOnClickListener(
                    SalvarAtendimentoClickListener(
                        atendimentoAction
                    )
                )

            // Closes the dialog through the reference returned by `show()`.
            dialogView.findViewById<ImageView>(R.id.BtnSairAtendmento)
                .setOnClickListener(
                    FecharDialogClickListener(
                        dialog
                    )
                )

            //  carrega atendimento se existir


            try {
                // An exception while loading saved data is caught and shown with its text in a
                // dialog fragment; the dialog stays open with the defaults set above.
                carregarAtendimento()
            } catch (e: java.lang.Exception) {
                veldetia.meudialogfragment(
                    contexto,
                    "Erro ao Buscar Atendimento",
                    e.toString()
                )
            }

        } else {
            // Reached only when the stored flag is exactly "S"; no view is inflated and no list is
            // loaded.
            veldetia.meualert( contexto, "Operação não Permitida", "Relatório Já Enviado Cliente.","OK")
        }


    }


}
