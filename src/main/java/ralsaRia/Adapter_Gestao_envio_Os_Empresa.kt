/*
 * Lists field service orders in a RecyclerView and lets the technician send a finished order's
 * visit data to the web server. onBindViewHolder fills each row from items and sets three pairs of
 * status icons: visit date, saved report, and signature or non-completion reason. The send button
 * is shown only when all three "ok" icons are visible. A tap calls enviaratendimentoaempresa,
 * which rechecks the visit date and report, builds a JSON body from the row and the logged-in
 * user's globals, and passes it to baixarosnowebsite, which POSTs it on a background thread and,
 * on "ok", records the send through OrdemServicoDAO. excluiros asks for confirmation before
 * deleting an order through the same DAO.
 */
package ralsaRia

import dradevio.gigaflexinternet.ordembaixaemcampo.servidorweb
import VeldeTia.veldetia

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import dradevio.gigaflexinternet.ordembaixaemcampo.R
import dradevio.gigaflexinternet.ordembaixaemcampo.contexto
import dradevio.gigaflexinternet.ordembaixaemcampo.idequipelogado
import dradevio.gigaflexinternet.ordembaixaemcampo.idusuario
import dradevio.gigaflexinternet.ordembaixaemcampo.nomeusuariologado
import dradevio.gigaflexinternet.ordembaixaemcampo.senhausuariologado

import java.io.PrintStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Scanner

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONObject

/**
 * items is the only data source: getItemCount returns its size, and every row and every send
 * request reads the element at the adapter position.
 */
class Adapter_Gestao_envio_Os_Empresa(private var items: ArrayList<Ordem_classe_campos>):
    RecyclerView.Adapter<Adapter_Gestao_envio_Os_Empresa.ViewHolder>() {

    
    /**
     * Sends jstring as the request body and reads only the first line of the reply, as a JSON
     * object with sucesso and mensagemerro. idbanco is the local record key handed to the DAO when
     * the reply is "ok". The progress dialog opened here is closed on the UI thread after a parsed
     * reply and after any exception in the background block.
     */
    fun baixarosnowebsite(contexto:Context, jstring:String,idbanco:String){


        val progressobar = veldetia.MeuProgressBar(contexto,"Aguarde...")
        progressobar.ShowDialog()

        try {

            // The URL is built from the global servidorweb plus a fixed path.
            val url = URL("${servidorweb}/servidor/androidbaixacampo/baixaos.php")
            val minhaConexao = url.openConnection() as HttpURLConnection
            minhaConexao.requestMethod = "POST"
            minhaConexao.setRequestProperty("Content-type", "application/json")
            // doOutput must be true before outputStream is used; the connection is only configured
            // here, and the body is written inside doAsync.
            minhaConexao.doOutput = true
            // doAsync runs the network I/O off the main thread. uiThread switches back because the
            // dialogs and alerts have to run on the UI thread.
            doAsync {
                try {
                    // The body is written before inputStream is read, because reading the response
                    // is what sends the request and waits for the reply.
                    val saida = PrintStream(minhaConexao.outputStream)
                    saida.println(jstring)
                    minhaConexao.connect()
                    val scanner = Scanner(minhaConexao.inputStream)
                    // nextLine reads up to the first line break, so the server reply must be
                    // one-line JSON. An empty reply throws NoSuchElementException, which the catch
                    // below shows as an alert.
                    val jsonDeResposta = scanner.nextLine()

                    val jresposta = JSONObject(jsonDeResposta)
                    // getString throws if either key is missing, so the reply must contain both
                    // sucesso and mensagemerro, even on success.
                    val sucesso = jresposta.getString("sucesso")
                    val mensagemerro = jresposta.getString("mensagemerro")
                    uiThread {
                        progressobar.FecharDialog()


                        // Only the exact string "ok" counts as success; any other value shows the
                        // server's mensagemerro.
                        if (sucesso=="ok"){
                            // The message that follows asks the user to refresh, because this
                            // method neither changes items nor notifies the adapter.
                            OrdemServicoDAO(contexto).regitrarlogenviobaixawebservice(contexto,idbanco)

                            veldetia.meualert(contexto,"Baixa Os","Envio Baixa Webservice bem Sucedida. Atualize a Lista...","OK")
                        }else{
                            progressobar.FecharDialog()
                            veldetia.meualert(contexto,"Baixa Os",mensagemerro,"OK")

                        }
                    }

                } catch (e: Exception) {
                    // Any exception while writing, connecting, reading or parsing ends up here,
                    // and its text is shown to the user.
                    uiThread {
                        progressobar.FecharDialog()
                        veldetia.meualert(contexto,"Baixa Os",e.toString(),"OK")
                    }
                }
            }

        } catch (error: Exception) {

             // Catches failures in building the URL or opening the connection, which run on the
             // calling thread before doAsync starts.
             veldetia.meualert(contexto,"Baixa Os",error.toString(),"OK")
        }

    }



    /**
     * view only supplies the Context, and position indexes items. Only two of the three conditions
     * that decide the button's visibility are checked again here; the signature condition only
     * hides the button.
     */
    fun enviaratendimentoaempresa(view: View, position: Int) {

        // função para ao terminar a Os e salvar o relatório enviar os dados ao servidor

        // condições: só pode enviar se houver data da visita e o relatório salvo
        val contexto: Context = view.getContext()
        var ordem = items.get(position).ordem
        // idbanco is the local id and is passed through only for the DAO log. ordem is the value
        // sent to the server as idordem.
        var idbanco = items.get(position).id


        // condição 1: data da visita preenchida
        var datavisita = items.get(position).datavisita


        // Only an empty string blocks the send here; this matches the rule that shows the not-ok
        // visit icon.
        if (datavisita=="") {
            veldetia.meualert(contexto, "Operação Não Permitida", "Ordem de Serviço sem Atendimento.", "OK")
            return
        }

        // condição 2: relatório foi salvo
        var relatorioos = items.get(position).relatorioosbase64

        // The check compares with "" only, while the report icon in onBindViewHolder also treats
        // null as not saved.
        if (relatorioos=="") {
            veldetia.meualert(contexto, "Operação Não Permitida", "Relatório Ordem de Serviço ainda Não Salvo.", "OK")
            return
        }


        try {
            val json = JSONObject()
            json.put("password", senhausuariologado)
            json.put("username", nomeusuariologado)
            json.put("idequipe", idequipelogado)
            json.put("idordem", items.get(position).ordem)
            json.put("idresultado", items.get(position).resultado)
            json.put("idmotivonaorealizacao",items.get(position).motivonaorealizacao)
            json.put("datavisita", items.get(position).datavisita)

            // Values are joined exactly as stored. For example, horachegada "8" and minutochegada
            // "05" give "8:05", with no padding added.
            json.put("horavisita", items.get(position).horachegada+":"+items.get(position).minutochegada)
            json.put("horasaida", items.get(position).horasaida+":"+items.get(position).minutosaida)

            json.put("idproblemaidentificado", items.get(position).problemaidentificado)
            json.put("tiporedecliente", items.get(position).tiporedecliente)
            // observacao
            json.put("observacao", items.get(position).observacaoatend)
            // assinatura
            json.put("assinatura", items.get(position).assinaturacliente)
            //relatoriojson
            json.put("relatoriojson", "data:image/png;base64,"+ items.get(position).relatorioosbase64.toString())
            // idusuario is a global of the logged-in session, like the credentials above.
            json.put("idusuariounirede", idusuario)

            // cabo não brindado inicio e fim

            json.put("cabonaobrindado_inicio",items.get(position).cabonaobrindado_inicio)
            json.put("cabonaobrindado_fim",items.get(position).cabonaobrindado_fim)


            // documento do não assinante e usuario que recepcionou o documento de assinatura da instalação

            if ((items.get(position).documentonaoassinantebase64==null) || (items.get(position).documentonaoassinantebase64.isNullOrEmpty())) {

                // se a string do documento da imagem não assinante estiver vazia então envio vazio
                json.put("documentonaoassinantebase64", "")
            } else {


                // se não, monto a string de dados
                json.put("documentonaoassinantebase64", "data:image/png;base64,"+ items.get(position).documentonaoassinantebase64)
            }


            // Sent as stored, with no data-URI prefix, unlike the two image fields.
            json.put("recepcionadopeloassinante",items.get(position).recepcionadopeloassinante)


            // toString produces compact JSON, which fits the single println body write.
            val jstring = json.toString()

            baixarosnowebsite(contexto,jstring,idbanco)



         } catch (error: Exception) {
            // Errors while building the JSON end here, and no request is sent.
            veldetia.meualert(contexto, "erro json", error.toString(), "OK")
        }



    }




    /**
     * The delete runs only from the "Sim" callback; "Não" only shows a toast. The callbacks run
     * after this method returns, so the try covers only building and showing the dialog, not the
     * delete.
     */
    fun excluiros(contextop: Context, idos: String) {

        try {
            val builder = AlertDialog.Builder(contextop)
            builder.setTitle("Exclusão Ordem de Seerviço")
            builder.setMessage("Confirma a Exclusão?")


            builder.setNegativeButton("Não") { dialog, which ->
                veldetia.meutoast(contextop, "Ordem de Serviço Não Excluída")

            }
            builder.setPositiveButton("Sim") { dialog, which ->

                // função excluir registro de Os
                OrdemServicoDAO(contextop).ExcluirOrdemServico(contextop, idos)



            }
            builder.show()

        } catch (error: Exception) {
            veldetia.meualert(contexto, "Exclusão Ordem Serviço", error.toString(), "OK")
        }

    }








    /**
     * Every view is looked up once, when the holder is created, so binding never searches the
     * layout again.
     */
    class ViewHolder(row: View): RecyclerView.ViewHolder(row) {

        lateinit var txtordem : TextView
        lateinit var txtdataprogramacao : TextView
        lateinit var txtdescricaotiposervido : TextView
        lateinit var txtnomecliente : TextView
        lateinit var txtenderecocliente : TextView
        lateinit var txtbairrocliente : TextView
        lateinit var txtcidadeendcli : TextView
        lateinit var BtnEnviarOsAEmpresa : ImageView
        lateinit var textdataenviowebmailempresa : TextView


        // status do atendimento
        lateinit var ImgStatusAtendimentoOk : ImageView
        lateinit var ImgStatusAtendimentoNaoOk : ImageView


        // assinatura cliente
        lateinit var ImgStatusAssinaturaClienteOk : ImageView
        lateinit var ImgStatusAssinaturaClienteNaoOk : ImageView


        // Relatório salvo
        lateinit var ImgStatusRelatorioSalvoOk : ImageView
        lateinit var ImgStatusRelatorioSalvoNaoOk : ImageView




        init {



            // The order number goes into the view with id txttermoadesaonumero, whose name differs
            // from the field.
            txtordem = row.findViewById(R.id.txttermoadesaonumero)
            txtdataprogramacao = row.findViewById(R.id.txtdataprogramacao)
            txtdescricaotiposervido = row.findViewById(R.id.txtdescricaotiposervido)
            txtnomecliente = row.findViewById(R.id.txtnomecliente)
            txtenderecocliente = row.findViewById(R.id.txtenderecocliente)
            txtbairrocliente = row.findViewById(R.id.txtbairrocliente)
            txtcidadeendcli = row.findViewById(R.id.txtcidadeendcli)
            BtnEnviarOsAEmpresa = row.findViewById(R.id.BtnEnviarOsAEmpresa)
            textdataenviowebmailempresa = row.findViewById(R.id.textdataenviowebmailempresa)


            // status do atendimento
            ImgStatusAtendimentoOk = row.findViewById(R.id.ImgStatusAtendimentoOk)
            ImgStatusAtendimentoNaoOk = row.findViewById(R.id.ImgStatusAtendimentoNaoOk)



            // assinatura cliente
            ImgStatusAssinaturaClienteOk = row.findViewById(R.id.ImgStatusAssinaturaClienteOk)
            ImgStatusAssinaturaClienteNaoOk = row.findViewById(R.id.ImgStatusAssinaturaClienteNaoOk)



            // Relatório salvo
            ImgStatusRelatorioSalvoOk = row.findViewById(R.id.ImgStatusRelatorioSalvoOk)
            ImgStatusRelatorioSalvoNaoOk = row.findViewById(R.id.ImgStatusRelatorioSalvoNaoOk)


        }
    }



    /**
     * Each bind replaces the click listener, so a recycled holder sends the order for the position
     * it was last bound to.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {



        // função para enviar atendimento da Os ao servidor
        holder.BtnEnviarOsAEmpresa.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // v is the clicked button, and only its Context is used further on.
                enviaratendimentoaempresa(v!!, position)
            }
        })




        val ordem: Ordem_classe_campos = items.get(position)
        holder.txtordem?.text = ordem.ordem
        holder.txtdataprogramacao?.text = ordem.dataprogramacao
        holder.txtdescricaotiposervido?.text = ordem.descricaotiposervido
        holder.txtnomecliente?.text = ordem.nomecliente
        holder.txtenderecocliente?.text = ordem.enderecocliente
        holder.txtbairrocliente?.text = ordem.bairrocliente
        holder.txtcidadeendcli?.text = ordem.cidadeendcli
        holder.textdataenviowebmailempresa?.text = ordem.dataenviowebmailempresa



        // status do atendimento
        if (ordem.datavisita== "") {
            // An empty datavisita shows the not-ok icon, and the same rule blocks the send in
            // enviaratendimentoaempresa.
            holder.ImgStatusAtendimentoOk.visibility = View.INVISIBLE
            holder.ImgStatusAtendimentoNaoOk.visibility = View.VISIBLE
        } else {
            holder.ImgStatusAtendimentoOk.visibility = View.VISIBLE
            holder.ImgStatusAtendimentoNaoOk.visibility = View.INVISIBLE
        }



        // relatório já salvo
        if ((ordem.relatorioosbase64==null) || (ordem.relatorioosbase64.isNullOrEmpty())) {
            // A null or empty report shows the not-ok icon.
            holder.ImgStatusRelatorioSalvoOk.visibility = View.INVISIBLE
            holder.ImgStatusRelatorioSalvoNaoOk.visibility = View.VISIBLE
        } else {
            holder.ImgStatusRelatorioSalvoOk.visibility = View.VISIBLE
            holder.ImgStatusRelatorioSalvoNaoOk.visibility = View.INVISIBLE
        }


        // assinatura cliente
        // se estiver vazia a assinatura fica não ok e não pode enviar ao servidor web
        // assinatura vazia quando não houve sucesso na instalação mesmo colocando o motivonao realizacao o campo assinatura estará vazio

        if (!ordem.motivonaorealizacao.isNullOrEmpty() || !ordem.assinaturacliente.isNullOrEmpty()) {



            // assinatura ok
            holder.ImgStatusAssinaturaClienteOk.visibility = View.VISIBLE
            // Either field is enough. For example, motivonaorealizacao "3" with an empty
            // assinaturacliente still shows ok, so a visit that was not carried out, with a reason
            // given, can be sent without a signature.
            holder.ImgStatusAssinaturaClienteNaoOk.visibility = View.INVISIBLE

        } else {

            // assinatura nao ok
            holder.ImgStatusAssinaturaClienteOk.visibility = View.INVISIBLE
            holder.ImgStatusAssinaturaClienteNaoOk.visibility = View.VISIBLE


        }




        var PodeEnviarAoServidor=false
        // The decision reads back the visibilities set just above, so the icons are the only
        // input: all three ok icons must be VISIBLE.
        if ((holder.ImgStatusAtendimentoOk.visibility==View.VISIBLE) && (holder.ImgStatusRelatorioSalvoOk.visibility==View.VISIBLE) && (holder.ImgStatusAssinaturaClienteOk.visibility==View.VISIBLE)  ) {
            PodeEnviarAoServidor = true
        } else {
            PodeEnviarAoServidor = false
        }

        if (PodeEnviarAoServidor) {
            holder.BtnEnviarOsAEmpresa.visibility = View.VISIBLE
        }else{
            // INVISIBLE keeps the button's space in the layout, so the row arrangement stays the
            // same whether or not the order can be sent.
            holder.BtnEnviarOsAEmpresa.visibility = View.INVISIBLE
        }




    }

    

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutinflater : LayoutInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        val cellforrow: View = layoutinflater.inflate(R.layout.user_list_row_gestao_envio_os_empresa, parent, false)

        return ViewHolder(cellforrow)



    }




    override fun getItemCount(): Int {
        // The count follows items directly, so the list shows exactly the orders passed to the
        // constructor.
        return items.size
    }
}
