/*
 * Shows one service order, loaded by its id from the local database, and lets the field technician
 * record the visit and open the related screens for photos, materials, signature, report and
 * client e-mail. onCreate reads the intent extras and loads items. It shows the action buttons
 * only on the scheduled date and wires the listeners. It then calls recupeerardadosos to fill the
 * labels and signatures, and preenchespinners, which builds the spinner adapters and ends with
 * recuperaratencimento to restore a saved visit. Spinner positions index directly into the lookup
 * lists, so those lists must be loaded before any listener or salvaratendimento reads them. The
 * e-mail reply arrives in retornoenvioemailwebseevice, and the client signature returns through
 * onActivityResult under request code 101.
 */
package dradevio.gigaflexinternet.ordembaixaemcampo

import VeldeTia.veldetia

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

import ralsaRia.ClasseAtdOrdem
import ralsaRia.OrdemServicoDAO
import ralsaRia.Ordem_classe_campos
import ralsaRia.classemotivonaorealizacao
import ralsaRia.classeproblemaidentificado
import ralsaRia.classeresultadoordemservico
import ralsaRia.classetiporedecliente

/**
 * Screen that records one visit for a service order, holding the order row and the lookup lists
 * that back its spinners.
 */
class ActivityBaixarOrdemServico : AppCompatActivity() {

    /**
     * Rows returned by listarOsPeloId; every handler reads only items[0], so an id with no
     * matching row makes the first items[0] access throw.
     */
    lateinit var items: ArrayList<Ordem_classe_campos>
    lateinit var contexto: Context
    lateinit var classordemdao: OrdemServicoDAO
    /**
     * Filled with toString() on a nullable extra, so a missing extra becomes the text "null"
     * rather than null.
     */
    lateinit var idos: String
    lateinit var username: String
    lateinit var password: String
    /**
     * Lookup rows for the result spinner, in adapter order: spinner position N is
     * resultbuscadb[N], which is how selections are turned back into ids.
     */
    var resultbuscadb = ArrayList<classeresultadoordemservico>()
    var MotivoNRbuscadb = ArrayList<classemotivonaorealizacao>()
    var ProblenaIdenfbuscadb = ArrayList<classeproblemaidentificado>()
    var Tiporedebuscadb = ArrayList<classetiporedecliente>()
    /**
     * Texts shown by the motivo spinner; preenchespinners appends to this list without clearing
     * it, and the result listener checks its size before resetting the selection.
     */
    var dadosspinermnr = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screen draws its own buttons, including its own close button, so the action bar is
        // hidden.
        if (supportActionBar != null) {
            supportActionBar!!.hide()
        }
        setContentView(R.layout.activity_baixar_ordem_servico)
        // contexto must be set here, before the DAO and the later dialogs, adapters and toasts use
        // it.
        contexto=this
// inicializo a classe para acessar o banco
        classordemdao = OrdemServicoDAO(contexto)

        // Both cable fields start hidden, and no code in this class makes them visible again;
        // their focus listeners below still format whatever they contain.
        findViewById<EditText>(R.id.cabonaobrindado_inicio).setVisibility(View.INVISIBLE)
        findViewById<EditText>(R.id.cabonaobrindado_fim).setVisibility(View.INVISIBLE)
// recupero os dados transferidos pela Activity chamadora
        idos = intent.getStringExtra("idos").toString() // recebo a id da tabelas OSs e obtenho os dados daquele id
        username = intent.getStringExtra("username").toString()
        password = intent.getStringExtra("password").toString()
        // Everything below depends on this list, so it is loaded before the date check and before
        // the labels and spinners are filled.
        items = classordemdao.listarOsPeloId(idos)

// os botoes de atendimento so ficam visiveis no dia da programacao
        val dataatual=veldetia.DataSistema()
        // Plain string equality: the action buttons appear only when DataSistema returns exactly
        // the same text as the order's dataprogramacao, so any difference in date format hides
        // them; the close button is outside both branches and always works.
        if(dataatual==items[0].dataprogramacao)
        {
            findViewById<ImageView>(R.id.BtnUploadMaterialGasto).setVisibility(View.VISIBLE)
            findViewById<ImageView>(R.id.BtnMaterialGasto).setVisibility(View.VISIBLE)
            findViewById<ImageView>(R.id.BtnFotografar).setVisibility(View.VISIBLE)
            findViewById<ImageView>(R.id.BtnGravarAtendimento).setVisibility(View.VISIBLE)
            findViewById<ImageView>(R.id.BtnEnviarRelEmailCliente).setVisibility(View.VISIBLE)
            findViewById<ImageView>(R.id.BtnAssinarOrdemServico).setVisibility(View.VISIBLE)
            findViewById<ImageView>(R.id.BtnDocumentoDoNaoAssinanteFotografar).setVisibility(View.VISIBLE)
            findViewById<ImageView>(R.id.BtnZerarLogEnvioRelCliente).setVisibility(View.VISIBLE)
            findViewById<ImageView>(R.id.BtnRelatorioOrdemServico).setVisibility(View.VISIBLE)

        }else
        {
            findViewById<ImageView>(R.id.BtnUploadMaterialGasto).setVisibility(View.INVISIBLE)
            findViewById<ImageView>(R.id.BtnMaterialGasto).setVisibility(View.INVISIBLE)
            findViewById<ImageView>(R.id.BtnFotografar).setVisibility(View.INVISIBLE)
            findViewById<ImageView>(R.id.BtnGravarAtendimento).setVisibility(View.INVISIBLE)
            findViewById<ImageView>(R.id.BtnEnviarRelEmailCliente).setVisibility(View.INVISIBLE)
            findViewById<ImageView>(R.id.BtnAssinarOrdemServico).setVisibility(View.INVISIBLE)
            findViewById<ImageView>(R.id.BtnDocumentoDoNaoAssinanteFotografar).setVisibility(View.INVISIBLE)
            findViewById<ImageView>(R.id.BtnZerarLogEnvioRelCliente).setVisibility(View.INVISIBLE)
            findViewById<ImageView>(R.id.BtnRelatorioOrdemServico).setVisibility(View.INVISIBLE)

        }

        // The motivo spinner stays disabled until the result listener or recuperaratencimento sees
        // a result marked as not performed.
        findViewById<Spinner>(R.id.spinnermotivonaorealizacao).setEnabled(false)
        // The stored reception flag sets the radios: null or empty leaves both unchecked, "S"
        // checks sim, and any other value checks nao; the DAO is queried again below to read the
        // value.
        val recepcaonaoinformada= classordemdao.tecnicofoirecepcionadopeloassinante(contexto,idos).isNullOrEmpty()

        if(recepcaonaoinformada) {
            findViewById<RadioButton>(R.id.radioatendidopeloassinantenao).setChecked(false)
            findViewById<RadioButton>(R.id.radioatendidopeloassinantesim).setChecked(false)
        }else{
            if(classordemdao.tecnicofoirecepcionadopeloassinante(contexto,idos)=="S") {
                findViewById<RadioButton>(R.id.radioatendidopeloassinantesim).setChecked(true)
                findViewById<RadioButton>(R.id.radioatendidopeloassinantenao).setChecked(false)
            }else{

                findViewById<RadioButton>(R.id.radioatendidopeloassinantesim).setChecked(false)
                findViewById<RadioButton>(R.id.radioatendidopeloassinantenao).setChecked(true)
            }
        }

        // Fires with the position of the chosen result, which is also its index in resultbuscadb.
        // For a not-performed result ("S"), motivo is enabled, and problema is disabled and reset
        // to row 0. Otherwise motivo is disabled and reset to row 0, and problema is enabled only
        // when the order requires it. salvaratendimento then demands a non-zero choice only on
        // spinners left enabled, so these enable flags decide what is mandatory.
        findViewById<Spinner>(R.id.spinnerreultado).onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                findViewById<Spinner>(R.id.spinnermotivonaorealizacao).setEnabled(false)// desabilita o spinner de motivo de nao realizacao
                findViewById<Spinner>(R.id.spinnermotivonaorealizacao).setEnabled(false)// desabilita o spinner de motivo de nao realizacao
                if(resultbuscadb[position].serviconaorealizado=="S")// servico nao realizado: habilita o spinner de motivo
                {
                   findViewById<Spinner>(R.id.spinnermotivonaorealizacao).setEnabled(true)// habilita o spinner de motivo de nao realizacao
                    findViewById<Spinner>(R.id.spinnerproblemaidentificado).setEnabled(false)// desabilita o spinner de problema identificado
                  // The size check keeps setSelection(0) from running against an empty adapter.
                  if(ProblenaIdenfbuscadb.size > 0){
                       findViewById<Spinner>(R.id.spinnerproblemaidentificado).setSelection(0)
                      // limpa o problema identificado pois nao eh obrigatorio
                  }
                } else
                    {
                       findViewById<Spinner>(R.id.spinnermotivonaorealizacao).setEnabled(false)// desabilita o spinner de motivo de nao realizacao
                        // Example: a performed result on an order with exigeproblemaidentificado
                        // "S" leaves problema enabled, so saving with problema at row 0 is
                        // rejected.
                        if(items[0].exigeproblemaidentificado=="S")// aqui o usuario obrigatoriamente deve preencher se exista problema con a ordeme
                        {
                             findViewById<Spinner>(R.id.spinnerproblemaidentificado).setEnabled(true)// habilita o spinner de problema identificado

                        }else
                        {
                             findViewById<Spinner>(R.id.spinnerproblemaidentificado).setEnabled(false)// desabilita o spinner de problema identificado
                            if(ProblenaIdenfbuscadb.size>0) {
                                 findViewById<Spinner>(R.id.spinnerproblemaidentificado)
                                    .setSelection(0)
                            }
                        }
                       // Clearing motivo here means a not-performed reason picked earlier is not
                       // saved along with a performed result.
                       if(dadosspinermnr.size>0)
                       {
                           findViewById<Spinner>(R.id.spinnermotivonaorealizacao).setSelection(0)// limpa o motivo de nao realizacao
                       }
                    }
            }
            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        }
        // On losing focus, any non-empty text is rewritten through formatarnumero with the "0.00"
        // pattern; empty text is left alone.
        findViewById<EditText>(R.id.cabonaobrindado_inicio).setOnFocusChangeListener(object : View.OnFocusChangeListener{
            override fun onFocusChange(view: View?, hasfocus: Boolean) {
                if(hasfocus==false){// ao sair do foco formata o numero digitado
                    if(findViewById<EditText>(R.id.cabonaobrindado_inicio).text.toString()!="") {
                        findViewById<EditText>(R.id.cabonaobrindado_inicio).setText(veldetia.formatarnumero(
                            contexto,findViewById<EditText>(R.id.cabonaobrindado_inicio).text.toString(), "0.00"
                        ))
                    }
                }
            }

        })
        // Same formatting rule as the start field, applied to the end field.
        findViewById<EditText>(R.id.cabonaobrindado_fim).setOnFocusChangeListener(object : View.OnFocusChangeListener{
            override fun onFocusChange(view: View?, hasfocus: Boolean) {
                if(hasfocus==false){// ao sair do foco formata o numero digitado
                    if(findViewById<EditText>(R.id.cabonaobrindado_fim).text.toString()!="") {
                        findViewById<EditText>(R.id.cabonaobrindado_fim).setText(veldetia.formatarnumero(
                            contexto,findViewById<EditText>(R.id.cabonaobrindado_fim).text.toString(), "0.00"
                        ))
                    }
                }
            }

        })

//metodo usado para preencher o label
        recupeerardadosos()
        // Must run after items is loaded; it also finishes by restoring the saved visit, which
        // needs the adapters it creates.
        preenchespinners()

    //###################################################
// aqui fotografa o documento de quem recepcionou o tecnico (nao assinante)
    //###################################################

    findViewById<ImageView>(R.id. BtnDocumentoDoNaoAssinanteFotografar).setOnClickListener(object : View.OnClickListener{
        override fun onClick(view: View?) {
            // The document photo only applies when someone other than the subscriber received the
            // technician; otherwise an alert explains that no photo is needed.
            if(findViewById<RadioButton>(R.id.radioatendidopeloassinantenao).isChecked())
            {
                try {
                    val ordem=items[0].ordem
                    val idordemtabela=items[0].id
                    val nomecli=items[0].nomecliente
                    // The photo screen receives the order code, the table id as "idbanco" and the
                    // client name.
                    val intent = Intent(view!!.context, fotografardocumentonaoassinante::class.java)
                    intent.putExtra("ordem",ordem)
                    intent.putExtra("idbanco",idordemtabela)
                    intent.putExtra("nomecliente",nomecli)
                    view.context.startActivity(intent)
                }
                catch (e:Exception)
                {
                    Toast.makeText(contexto, "ERRO  "+e.toString(), Toast.LENGTH_LONG).show()
                }
            }else{
                veldetia.meualert(contexto,"Técnico Recepcionado pelo Assinante.",
                    "Quem recepcionou foi o Assinante. Não cabe Foto",  "OK")
            }
        }
    })

// Asks for confirmation first; only "Sim" calls ZerarLogSerelatosenviadoemailcliente for this
// order's table id. The signature button refuses to open while
// buscarNoBdSerelatosenviadoemailcliente returns "S" for the order.
findViewById<ImageView>(R.id. BtnZerarLogEnvioRelCliente).setOnClickListener(object : View.OnClickListener{
        override fun onClick(view: View?) {
        val idordemdob=items[0].id
        val context = view!!.context
        val builder = AlertDialog.Builder(context)
        builder.setTitle( "Zerar Log Envio Relatório Email Cliente")
        builder.setMessage("Confirma?")
        builder.setNegativeButton("Não") { dialog, _ -> dialog.dismiss() }
        builder.setPositiveButton("Sim") { _, _ ->
            OrdemServicoDAO(context).ZerarLogSerelatosenviadoemailcliente(context, idordemdob)
        }
        builder.show()
    }
})



// Sends the saved report to the client's e-mail through the web service.
findViewById<ImageView>(R.id. BtnEnviarRelEmailCliente).setOnClickListener(object : View.OnClickListener {
    override fun onClick(view: View?) {
        val idordemdb= items[0].id
        val relatoriobase64=OrdemServicoDAO(view!!.context).Buscarelatorioosbase64(view.context,idordemdb)// relatorio da OS salvo em base64
        val emailcliate = items[0].emailcliente
        var erro=0
        // Both checks always run, so a missing report and a missing e-mail each show their own
        // alert, and either one sets erro and stops the send.
        if(relatoriobase64.isNullOrEmpty())
        {
            veldetia.meualert(view.context,"Enviar Relatório Email Cliente",  "Relatório ainda não foi Salvo",  "OK")
            erro=1
        }
        if(emailcliate.isNullOrEmpty())
        {
            veldetia.meualert(view.context,"Enviar Relatório Email Cliente",  "Email Cliente não Definido",  "OK")
            erro=1
        }
        if(erro==0) {
            val codigoos = items[0].ordem
            val nomecli = items[0].nomecliente
            // The subject combines the order code and the visit date, which salvaratendimento
            // fills in after a successful save.
            val assunto = "Ordem de Serviço: " + codigoos + " Visita em: " + items[0].datavisita
            // The HTML body embeds the stored base64 report inline as a PNG data URI, so the
            // report travels inside the message body.
            val mensagem = "Caro(a) Cliente " + nomecli + ", <br><br><br> Abaixo seu Relat&oacute;rio de Atendimento.<br><br><br>" +
                    "<img src='data:image/png;base64," + relatoriobase64 + "'>"
            veldetia.meutoast(view.context, "Enviando Email " + emailcliate + ". Aguarde...")
            val myprogresbar = veldetia.MeuProgressBar(view.context, "Aguarde...")
            myprogresbar.ShowDialog()
            // The JSON body carries the logged-in credentials, the client e-mail, the HTML message
            // and the subject.
            val pura=JSONObject()
            pura.put("password", senhausuariologado)
            pura.put("username", nomeusuariologado)
            pura.put("emailcliente", emailcliate)
            pura.put("mensagem", mensagem)
            pura.put("assunto", assunto)
            var jsontext = pura.toString()
            // The server reply is handed to retornoenvioemailwebseevice, which parses it and
            // records the sent flag.
            veldetia.sendHTTPData(contexto,
                  "${servidorweb}/servico/android/weberviceemailcliente/webserviceemailjson.php",
                  jsontext, ::retornoenvioemailwebseevice)
            myprogresbar.FecharDialog()
        }
    }
})
//#########################################
// botão salvar atendimento
//#########################################
findViewById<ImageView>(R.id. BtnGravarAtendimento).setOnClickListener(object : View.OnClickListener {
    override fun onClick(view: View?) {

      // Validation and writing happen in salvaratendimento; this handler only starts it.
      salvaratendimento()
    }

})
//###################################################
// Aqui chamamos o Activitity EstoqueMaterialgasto
//###################################################
findViewById<ImageView>(R.id. BtnMaterialGasto).setOnClickListener(object : View.OnClickListener {
    override fun onClick(view: View?) {
        try {
            // Opens the team material-usage screen with the credentials, the team and user ids,
            // the order code and the scheduled date.
            var intent = Intent(view!!.context, EstoqueMaterialGasto::class.java)
            val idequipe = items[0].idequipe
            val ordem = items[0].ordem
            intent.putExtra("username",username)
            intent.putExtra("password",password)
            intent.putExtra("idequipe",idequipe)
            intent.putExtra("idusuario",idusuario)
            intent.putExtra("nomeequipe",nomeequipe)
            intent.putExtra("ordem",ordem)
            intent.putExtra("programacaoos",items[0].dataprogramacao)
            view.context.startActivity(intent)
        }catch (e : Exception){
            veldetia.meualert(view!!.context,"Erro ao Chamar Mat. Gasto", e.toString(), "OK")
        }
    }
})
//###################################################
// Aqui chamamos o Activitity MAterial Gasto device
//###################################################
findViewById<ImageView>(R.id. BtnUploadMaterialGasto).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                try {
                    // This screen expects different extra keys from the one above ("ordemservico"
                    // and "dataprogramacao" instead of "ordem" and "programacaoos"), so the keys
                    // must match what each receiving screen reads.
                    var intent = Intent(view!!.context, GestaoMaterialApropriadoOsEnvioAEmpresa::class.java)
                    val idequipe = items[0].idequipe
                    val ordem = items[0].ordem
                    intent.putExtra("username",username)
                    intent.putExtra("password",password)
                    intent.putExtra("nomeequipe",items[0].nomeequipe)
                    intent.putExtra("idequipe",idequipe)
                    intent.putExtra("idusuario",idusuario)
                    intent.putExtra("dataprogramacao",items[0].dataprogramacao)
                    intent.putExtra("ordemservico",items[0].ordem)
                    view.context.startActivity(intent)
                }catch (e : Exception){
                    veldetia.meualert(view!!.context,"Erro ao Chamar Mat. Gasto", e.toString(), "OK")
                }
            }
        })
//#################################################
// Aqui chamamos o Activitity para fotos OS
//#################################################
findViewById<ImageView>(R.id. BtnFotografar).setOnClickListener(object : View.OnClickListener {
    override fun onClick(view: View?) {
        try {
            val ordem = items[0].ordem
            val idordem = items[0].id
            val nomecli = items[0].nomecliente
            val idequipe = items[0].idequipe
            val datasprog=items[0].dataprogramacao
            // The photo list screen gets the order code, table id, credentials, client name, team
            // and scheduled date.
            val intent = Intent(view!!.context, OrdemlistafotosActivity::class.java)
            intent.putExtra("ordem", ordem)
            intent.putExtra("idordem", idordem)
            intent.putExtra("username",username)
            intent.putExtra("password",password)
            intent.putExtra("nomecliente", nomecli)
            intent.putExtra("idequipe", idequipe)
            intent.putExtra("dataprogramacao",datasprog)
            view.context.startActivity(intent)
        } catch (e: Exception) {
            veldetia.meudialogfragment(view!!.context,"Erro ao Chamar Fotografar", e.toString())
        }
    }
})
// #####################################################
//  Aqui chamamos o Activitity para o Relatorio final
//#####################################################
findViewById<ImageView>(R.id. BtnRelatorioOrdemServico).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
// The report opens only once datavisita is set, either from the loaded row or from
// salvaratendimento earlier in this same screen.
val datafinos = items[0].datavisita
                if(datafinos.isNullOrEmpty())
                {
                veldetia.meualert(view!!.context,"Relatorio Os", "Antes Finalize o Atendimento (Atualize a Lista)", "OK")

                } else {
                        val context = view!!.context
                        try {
                            val ordem = items[0].ordem
                            val idtabela = items[0].id
                            // The report screen only needs the table id as "idbanco" and the order
                            // code.
                            var intent = Intent(view.context, OrdemServicoRelatorio::class.java)
                            intent.putExtra("idbanco", idtabela)
                            intent.putExtra("ordem", ordem)
                            view.context.startActivity(intent)

                        } catch (e: Exception) {
                            veldetia.meualert(context,"Erro ao Buscar Relaório Ordem Serviço", e.toString(), "ok")
                        }
                }
            }
        })
//########################################################
//  Aqui chamamos o Activitity para Gravacao da assinatura
//########################################################
findViewById<ImageView>(R.id. BtnAssinarOrdemServico).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val context = view!!.context
                    val ordem = items[0].ordem
                    val idordem=items[0].id
                // Signing is blocked once the stored flag reads "S"; any other value, including
                // null, lets the signature screen open.
                var relatorioenviado=veldetia.buscarNoBdSerelatosenviadoemailcliente(context,idordem)
                    if( relatorioenviado!="S") {
                        var intent = Intent(view.context, ClienteAssinar::class.java)
                        intent.putExtra("idbanco", idordem)
                        intent.putExtra("ordem", ordem)
                        // Request code 101 must match the check in onActivityResult, which shows
                        // the returned signature.
                        startActivityForResult(intent, 101)
                    }else
                    {
                        veldetia.meualert(context,"Operação não Permitida", "Relatório Já Enviado Cliente.",  "OK")

                    }
            }
        })

        //##########################################################################
        //  Aqui apenas sai da Activity
        //#########################################################################
findViewById<ImageView>(R.id. BtnFecharAtividadeos).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {

                // Closes the screen without saving.
                finish()
            }

        })
        }


//###################################################
    //metodo que preenche o label
    //###################################################

    fun recupeerardadosos()
    {
        // Copies fields of items[0] into the header labels; a null field simply leaves its label
        // empty.
        findViewById<TextView>(R.id.texttiposervico).setText(items[0].descricaotiposervido)
        findViewById<TextView>(R.id.textnumeroos).setText(items[0].ordem)
        findViewById<TextView>(R.id.texdataprogramacao).setText(items[0].dataprogramacao)
        findViewById<TextView>(R.id.EditTextnomeequipe).setText(nomeequipe)
        findViewById<TextView>(R.id.EditTextidequipe).setText(items[0].idequipe)
        findViewById<TextView>(R.id.textnomecliente).setText(items[0].nomecliente)
        findViewById<TextView>(R.id.textenderecocliente).setText(items[0].enderecocliente)
        findViewById<TextView>(R.id.textnumeriendcliente).setText(items[0].numeroendcliente)
        findViewById<TextView>(R.id.textcomplementoendcli).setText(items[0].complementoendcli)
        findViewById<TextView>(R.id.textbairrocliente).setText(items[0].bairrocliente)
        findViewById<TextView>(R.id.textcidadecliente).setText(items[0].cidadeendcli)
        findViewById<TextView>(R.id.textuf).setText(items[0].ufendcli)
        findViewById<TextView>(R.id.texcep).setText(items[0].cepcliente)
        findViewById<TextView>(R.id.texttelefonecliente).setText(items[0].telefonescliente)
        findViewById<TextView>(R.id.textemailcliente).setText(items[0].emailcliente)
        findViewById<TextView>(R.id.EditTextidcliente).setText(items[0].idcliente)
        findViewById<TextView>(R.id.EditTextidusernameassinate).setText(items[0].usernamecontacliente)
        findViewById<TextView>(R.id.EditTextpassword).setText(items[0].passwordcontacliente)
        findViewById<TextView>(R.id.textobecliente).setText(items[0].observacao)
        findViewById<TextView>(R.id.txtreferencia).setText(items[0].referenciaenderecocliente)
val idordemdatabase=items[0].id// id na tabela
       // The stored client signature is base64 without line breaks; it is decoded to bytes, then
       // to a Bitmap, and shown as the image of the client signature view. When nothing is stored,
       // the view keeps its layout default.
       val textoass=veldetia.buscarassinaturaclientenobancco(contexto,idordemdatabase)
       if(!textoass.isNullOrEmpty()) {
   val  imageBytes= Base64.decode(textoass, Base64.NO_WRAP)
   val bitmap: Bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
   val drawable = BitmapDrawable(contexto.resources, bitmap)
   findViewById<ImageView>(R.id.imageOrdemServicoAssinaturaCliente).setImageDrawable(drawable)
   }

        // The technician signature comes from assinaturatecnicopublico and is set as the view
        // background rather than its image; decoding errors are caught and shown in an alert.
        if(!assinaturatecnicopublico.isNullOrEmpty()){
            try {
               val imageBytes= Base64.decode(assinaturatecnicopublico, Base64.NO_WRAP)
                val bitmap: Bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
                val drawable = BitmapDrawable(contexto.resources, bitmap)
                findViewById<ImageView>(R.id.imageOrdemServicoAssinaturaTecnico).setBackground(drawable)
            } catch (e: Exception) {
                veldetia.meualert(contexto,"Erro ao Decodificaar Assinatura Técnico", e.toString(),  "OK")
            }}


    }

    //###################################################
    //recupera nos spinners o atendimento ja gravado
    //###################################################

    fun recuperaratencimento()
    {
        // Reads the saved visit and, for each lookup list, finds the first row whose id equals the
        // saved id, then selects that position.
        val resultdb=classordemdao.listaratdordem(idos)
        for(idx in 0..resultbuscadb.size-1)
        {
            val item=resultbuscadb[idx]
           // Example: if the saved resultado is the id of resultbuscadb[3], position 3 is selected
           // and the search stops. The motivo enable flag is set to match, as the result listener
           // does.
           if(item.id==resultdb!!.resultado)
           {
               findViewById<Spinner>(R.id.spinnerreultado).setSelection(idx)
               if(item.serviconaorealizado=="S")
               {
                   findViewById<Spinner>(R.id.spinnermotivonaorealizacao).setEnabled(true)// habilita o spinner de motivo de nao realizacao
               }else
               {
             findViewById<Spinner>(R.id.spinnermotivonaorealizacao).setEnabled(false)// desabilita o spinner de motivo de nao realizacao
               }
               break
           }
        }
        for(idx in 0..MotivoNRbuscadb.size-1)
        {
            val item=MotivoNRbuscadb[idx]
            // A saved motivo id that is in no row leaves the spinner where the adapter put it.
            if(item.id==resultdb!!.motivonaorealizacao)
            {  findViewById<Spinner>(R.id.spinnermotivonaorealizacao).setSelection(idx)
                break
            }
        }

        for(idx in 0..Tiporedebuscadb.size-1)
        {
            val item=Tiporedebuscadb[idx]
            // Matches the saved network type id against the network lookup rows and selects the
            // first match.
            if(item.id==resultdb!!.tiporedecliente)
            {
                findViewById<Spinner>(R.id.spinnertiporedecliente).setSelection(idx)
                break
            }
            for(idx in 0..ProblenaIdenfbuscadb.size-1)
            {
                if(ProblenaIdenfbuscadb[idx].id==resultdb.problemaidentificado)
                { findViewById<Spinner>(R.id.spinnerproblemaidentificado).setSelection(idx)
                    break
                }

            }
        }

        // Saved times are stored as the displayed text; buscaidarraylistpelostring turns each one
        // back into a position in the same hour or minute arrays that fill these spinners.
        findViewById<Spinner>(R.id.spinnerhorachegada)
            .setSelection(veldetia.buscaidarraylistpelostring(resultdb!!.horachegada,veldetia.retornaArrayHora()))
        findViewById<Spinner>(R.id.spinnerminutochegada)
            .setSelection(veldetia.buscaidarraylistpelostring(resultdb.minutochegada,veldetia.retornaArrayMinuto()))
        findViewById<Spinner>(R.id.spinnerhorasaida)
            .setSelection(veldetia.buscaidarraylistpelostring(resultdb.horasaida,veldetia.retornaArrayHora()))
        findViewById<Spinner>(R.id.spinnerminutosaida)
            .setSelection(veldetia.buscaidarraylistpelostring(resultdb.minutosaida,veldetia.retornaArrayMinuto()))
        // Restores the free-text observation saved with the visit.
        findViewById<EditText>(R.id.txtobservacao).setText(resultdb.observacaoatend)


    }


    //###################################################
    //preenho os spinners
    //###################################################

    fun preenchespinners()
    {
//Preenho a variavel propria com o que obtenho da tabela
        resultbuscadb= classordemdao.listarresultado()
        // Builds the result texts in list order, so adapter position N is always resultbuscadb[N].
        var array = ArrayList<String>()

        for(idex in 0..resultbuscadb.size-1)
        {
            val item = resultbuscadb[idex].resultado
            array.add(item)
        }
        // Spinner positions follow list indices, and salvaratendimento treats position 0 as
        // "nothing chosen", so the first row of each lookup list acts as the empty entry.
        var adapter= ArrayAdapter(contexto, android.R.layout.simple_spinner_item, array)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        findViewById<Spinner>(R.id.spinnerreultado).setAdapter(adapter)
//Preenho a variavel propria com o que obtenho da tabela
        MotivoNRbuscadb= classordemdao.listarmotivonaorealizacao()
        for(idex in 0..MotivoNRbuscadb.size-1)
        {
            val item = MotivoNRbuscadb[idex].motivo
            dadosspinermnr.add(item)
        }
        // The motivo adapter wraps the member list dadosspinermnr, which the result listener
        // checks before resetting the selection.
        adapter= ArrayAdapter(contexto, android.R.layout.simple_spinner_item, dadosspinermnr)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        findViewById<Spinner>(R.id.spinnermotivonaorealizacao).setAdapter(adapter)
        // Disabled again after setting the adapter; only a not-performed result enables it.
        findViewById<Spinner>(R.id.spinnermotivonaorealizacao).setEnabled(false)// desabilita o spinner de motivo de nao realizacao

//Preenho a variavel propria com o que obtenho da tabela
        ProblenaIdenfbuscadb= classordemdao.listaratdordem_problemaidentificad()
        array = ArrayList<String>()
        for(idex in 0..ProblenaIdenfbuscadb.size-1)
        {
            val item = ProblenaIdenfbuscadb[idex].problemaidentificado
            array.add(item)
        }
        adapter= ArrayAdapter(contexto, android.R.layout.simple_spinner_item, array)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        findViewById<Spinner>(R.id.spinnerproblemaidentificado).setAdapter(adapter)
        // Disabled by default; the result listener enables it for performed results when the order
        // requires a problem.
        findViewById<Spinner>(R.id.spinnerproblemaidentificado).setEnabled(false)// desabilita o spinner de problema identificado


//Preenho a variavel propria com o que obtenho  tabela
        Tiporedebuscadb= classordemdao.listaratdordem_tiporedecliente()
        array = ArrayList<String>()
        for(idex in 0..Tiporedebuscadb.size-1)
        {
            val item = Tiporedebuscadb[idex].tiporede
            array.add(item)
        }
        adapter= ArrayAdapter(contexto, android.R.layout.simple_spinner_item, array)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // The network type spinner is always enabled, so salvaratendimento always requires a
        // non-zero choice here.
        findViewById<Spinner>(R.id.spinnertiporedecliente).setAdapter(adapter)


// aqui pego do clase veldetia o array com formato hora
        var lista= veldetia.retornaArrayHora()
        // One adapter backs both the arrival and departure hour spinners, since they list the same
        // values.
        adapter= ArrayAdapter(contexto, android.R.layout.simple_spinner_item, lista)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        findViewById<Spinner>(R.id.spinnerhorachegada).setAdapter(adapter)// preenho o spinner de hora
        findViewById<Spinner>(R.id.spinnerhorasaida).setAdapter(adapter)// preenho o spinner de hora

// aqui pego do clase veldetia o array com formato minuto
        lista= veldetia.retornaArrayMinuto()
        // The same minute list and adapter back both the arrival and departure minute spinners.
        adapter= ArrayAdapter(contexto, android.R.layout.simple_spinner_item, lista)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        findViewById<Spinner>(R.id.spinnerminutochegada).setAdapter(adapter)// preenho o spinner de minuto
        findViewById<Spinner>(R.id.spinnerminutosaida).setAdapter(adapter)// preenho o spinner de minuto
        // Runs last because setSelection needs the adapters and the lookup lists loaded above.
        recuperaratencimento()
    }

    //###################################################
// aqui valida e salva o atendimento
    //###################################################

     fun salvaratendimento()
    {
        // Reception must be answered first; with neither radio checked, nothing is saved.
        if(!findViewById<RadioButton>(R.id.radioatendidopeloassinantesim).isChecked() && !findViewById<RadioButton>(R.id.radioatendidopeloassinantenao).isChecked()) {
            veldetia.meualert(contexto,"Dados Incompletos","Informe se Foi o Assinante quem Recepcionou o Técnico",  "OK")
            return
        }
        // With nao checked, a photo of the receiver's document must already be stored; with sim
        // checked, the stored document is overwritten with an empty string.
        if(findViewById<RadioButton>(R.id.radioatendidopeloassinantenao).isChecked())
        {
            val documento= OrdemServicoDAO(contexto).buscardocumentonaoassinantebase64(contexto,items[0].id)
            if(documento.isNullOrEmpty())
            {
                veldetia.meualert(contexto,"Técnico Não Recepcionado pelo Assinante.","Fotografe seu documento",  "OK")
                return
            }

        } else
        {
            OrdemServicoDAO(contexto).Gravardocumentonaoassinantebase64(contexto,items[0].id,"")// grava vazio no campo do documento do nao assinante

        }


        // Positions are read now and later mapped to ids through the lookup lists that fill each
        // spinner.
        var result = findViewById<Spinner>(R.id.spinnerreultado).selectedItemPosition
        var motnreal = findViewById<Spinner>(R.id.spinnermotivonaorealizacao).selectedItemPosition
        val problemaidentificado = findViewById<Spinner>(R.id.spinnerproblemaidentificado).selectedItemPosition
        val tiporede = findViewById<Spinner>(R.id.spinnertiporedecliente).selectedItemPosition
        val horachegada = findViewById<Spinner>(R.id.spinnerhorachegada).selectedItemPosition
        val Minchegada = findViewById<Spinner>(R.id.spinnerminutochegada).selectedItemPosition
        val horsaida = findViewById<Spinner>(R.id.spinnerhorasaida).selectedItemPosition
        val minsaida = findViewById<Spinner>(R.id.spinnerminutosaida).selectedItemPosition
        var erro= 0

        // Only one alert shows per attempt: a missing result is checked alone, and the remaining
        // checks form an else-if chain. For example, a not-performed result with motivo still at
        // row 0 reports only the motivo and never reaches the time checks.
        if(result==0)
        {erro=1
            veldetia.meualert(contexto,"Dados Incompletos","Informe o Resultado",  "OK")
        }
        else{
            // Motivo and problema are mandatory only while enabled, so the result listener's
            // enable flags decide whether they are checked.
            if(findViewById<Spinner>(R.id.spinnermotivonaorealizacao).isEnabled==true && motnreal==0)
            {
                erro=1
                veldetia.meualert(contexto,"Dados Incompletos","Informe o Motivo de Não Realização",  "OK")

            }

            else if(findViewById<Spinner>(R.id.spinnerproblemaidentificado).isEnabled==true && problemaidentificado==0)
            {
                erro=1
                veldetia.meualert(contexto,"Dados Incompletos","Informe o Problema Identificado",  "OK")

            }else if (tiporede==0)
            {
                erro=1
                veldetia.meualert(contexto,"Dados Incompletos","Informe o Tipo de Rede do Cliente",  "OK")

            }else if (horachegada==0)
            {
                erro=1
                veldetia.meualert(contexto,"Dados Incompletos","Informe a Hora de Chegada",  "OK")

            }else if (Minchegada==0)
            {
                erro=1
                veldetia.meualert(contexto,"Dados Incompletos","Informe os minutos de Chegada",  "OK")

            }
            else if (horsaida==0)
            {
                erro=1
                veldetia.meualert(contexto,"Dados Incompletos","Informe a Hora de Saida",  "OK")

            }
            else if (minsaida==0)
            {
                erro=1
                veldetia.meualert(contexto,"Dados Incompletos","Informe os minutos de Saida",  "OK")

            }
        }


        if(erro==0)
        {
            val idordemos = items[0].id
            val assinaturatecnico = assinaturatecnicopublico
            // Positions become ids by indexing the lookup lists; a disabled spinner at position 0
            // saves the id of row 0 for that field.
            val idresultado=resultbuscadb[result].id
            val idmotivonaorealizacao = MotivoNRbuscadb[motnreal].id
            val idproblemaidentificado= ProblenaIdenfbuscadb[problemaidentificado].id
            val tiporedecliente = Tiporedebuscadb[tiporede].id
            // Times are saved as the displayed text, which recuperaratencimento later maps back to
            // positions.
            val textohorachegada = findViewById<Spinner>(R.id.spinnerhorachegada).selectedItem.toString()
            val textominutochegada = findViewById<Spinner>(R.id.spinnerminutochegada).selectedItem.toString()
            val textohorasaida = findViewById<Spinner>(R.id.spinnerhorasaida).selectedItem.toString()
            val textominutossaida = findViewById<Spinner>(R.id.spinnerminutosaida).selectedItem.toString()
            // Commas are turned into dots before parsing, then rounded to two decimals; for
            // example "1,5" becomes 1.5 and is saved as "1.5".
            val cabonaobrindadoinicio=RoundFloat2CasasDecimais(findViewById<EditText>(R.id.cabonaobrindado_inicio).text.toString().replace(",",".").toFloat()).toString()
            val cabonaobrindadofim=RoundFloat2CasasDecimais(findViewById<EditText>(R.id.cabonaobrindado_fim).text.toString().replace(",",".").toFloat()).toString()
            var observacaoatendfinal = findViewById<EditText>(R.id.txtobservacao).text.toString()
            val dataprog= items[0].dataprogramacao
            // Stores "S" when the subscriber received the technician and "N" otherwise.
            val documentonfot=if(findViewById<RadioButton>(R.id.radioatendidopeloassinantesim).isChecked()) "S" else "N"
            val classeat = ClasseAtdOrdem(idordemos,assinaturatecnico,idresultado,idmotivonaorealizacao,idproblemaidentificado,tiporedecliente,
                textohorachegada,textominutochegada,textohorasaida,textominutossaida,cabonaobrindadoinicio, cabonaobrindadofim,observacaoatendfinal,dataprog,documentonfot)
            // Everything is written in one ClasseAtdOrdem, with the technician signature from
            // assinaturatecnicopublico and the scheduled date.
            OrdemServicoDAO(contexto).gravaratendimentoos(contexto,classeat)
            // Setting datavisita in memory unlocks the report button right away, because that
            // button only checks whether this field is empty.
            items[0].datavisita=dataprog
        }

    }


        //###################################################
     //Round Float 2 CCasas decimais
        //###################################################

        fun RoundFloat2CasasDecimais(valor:Float):Float {
           // Scales by 100, rounds to the nearest integer and scales back; for example 3.456f
           // becomes 345.6, then 346, then 3.46.
           return Math.round(valor * 100f) / 100f
        }






    /**
     * Callback for the e-mail web service; a null or empty reply means the connection failed.
     */
    fun retornoenvioemailwebseevice(resultado: String?) {

        if (resultado.isNullOrEmpty()) {
            Toast.makeText(contexto, "Falha na Conexao...", Toast.LENGTH_LONG).show()
        }
        else
        {
            try {
                // The reply must be a JSON array whose first object has "sucesso" and
                // "mensagemerro"; a missing key or malformed text throws and ends in the failure
                // toast.
                val dadosjson = JSONArray(resultado)
                val retorno = dadosjson.getJSONObject(0).getString("sucesso")
                val msgerro = dadosjson.getJSONObject(0).getString("mensagemerro")
                // Only "ok" counts as success. It stores "S" as the sent flag for this order,
                // which blocks the signature button until the log is reset.
                if (retorno=="ok")
                {
                    Toast.makeText(contexto, "EMAIL ENVIADO COM SUCESSO!!!", Toast.LENGTH_LONG).show()
                    OrdemServicoDAO(contexto).gravarrelatosenviadoemailcliente(contexto, items[0].id, "S")
                    veldetia.meualert(contexto,"Envio Email ao Cliente", "Email enviado com Sucesso",  "s")
                }else
                {
                    Toast.makeText(contexto, "O email não foi enviado", Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                Toast.makeText(contexto, "O email não foi enviado", Toast.LENGTH_LONG).show()
            }

        }

    }



//###################################################
// aqui recebo o retorno do activity de assinatura do cliente
//###################################################

override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 101 is handled, and only when the signature screen reports RESULT_OK.
        if (requestCode == 101) {

            if (resultCode == RESULT_OK) {
                var retorno = data!!.getStringExtra("assinaturabase64")
                // An empty signature clears the client signature image; otherwise the base64 text
                // is shown through imputarbase64toimagem.
                if (retorno.isNullOrEmpty()) {
                    findViewById<ImageView>(R.id.imageOrdemServicoAssinaturaCliente).setImageBitmap(null)
                } else {
                    val imageassitura = findViewById<ImageView>(R.id.imageOrdemServicoAssinaturaCliente)
                    veldetia.imputarbase64toimagem(contexto, imageassitura, retorno)
                }
            }
        }
    }


}
