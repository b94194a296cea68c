/*
 * Binds a list of service orders to RecyclerView rows and wires up each row's buttons.
 * onCreateViewHolder inflates the row layout, and ViewHolder looks up its views once.
 * onBindViewHolder fills the text fields, picks the status image and attaches click handlers that
 * start other activities with data from items at the bound position. Other listeners read the same
 * order through the adapter's public items list. retornoenvioemailwebseevice is a separate
 * callback that turns a web service JSON reply into toasts or an alert, using the context passed
 * in at construction.
 */
package ralsaRia

import VeldeTia.veldetia

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import dradevio.gigaflexinternet.ordembaixaemcampo.EnviarLatLngClienteWebService
import dradevio.gigaflexinternet.ordembaixaemcampo.R
import dradevio.gigaflexinternet.ordembaixaemcampo.comochegarnocliente
import dradevio.gigaflexinternet.ordembaixaemcampo.password
import dradevio.gigaflexinternet.ordembaixaemcampo.username

import org.json.JSONArray

/**
 * items is read at click time as well as at bind time, so a handler sees whatever the list holds
 * at that index when tapped; contextorotinachamadora is used only for the email reply messages.
 */
class AdapterOrdemServicoTESTE(var items: ArrayList<Ordem_classe_campos>,private val contextorotinachamadora:Context):
    RecyclerView.Adapter<AdapterOrdemServicoTESTE.ViewHolder>() {


   /**
    * Called for each visible row; it sets all three click listeners again on the reused holder, so
    * a recycled view does not keep handlers from the order it showed before.
    */
   override fun onBindViewHolder(holder: ViewHolder, position: Int) {

       //botao para atualizar o lat e lng do cliente
       holder.BtnAtualizaLatLngCliente.setOnClickListener(object : View.OnClickListener {
           override fun onClick(v: View) {
               // The context comes from the clicked view rather than the adapter's stored context,
               // so the activity is started from the screen hosting the list.
               val ctx: Context = v.context
                val ordemservico=items[position].ordem
               val idbanco=items[position].id
               // Passes the order number, the database id and the package-level username and
               // password to the screen that updates the client coordinates.
               val intent = Intent(ctx, EnviarLatLngClienteWebService::class.java).apply {
                   putExtra("ordem", ordemservico)
                   putExtra("idordem", idbanco)
                   putExtra( "username", username )
                   putExtra( "password", password )
               }
                ctx.startActivity(intent)
           }
       })

       //botao para abrir uma activity que ira ser mostrada a rota desde a origem ate a coordenada do cliente
       holder.BtnComoChegarNoCliente.setOnClickListener(object :View.OnClickListener{
           override fun onClick(v: View?) {

               // latlng holds latitude and longitude joined by a slash, for example "-23.5/-46.6".
               val LatLngClienteLatLng=items[position].latlng
               var msgerro:String=""

               //geolocalizacao do cliente
               if (LatLngClienteLatLng.isNullOrEmpty()) {
                   msgerro="Coordenadas nao Encontradas"
               }

               //separa a lat do cliente da lng do cliente
               val coordenadas = LatLngClienteLatLng.split("/")
               if (coordenadas.size<2) {msgerro="Coordenadas ${LatLngClienteLatLng} do Cliente Invalida"}

               // Any error shows an alert and starts no activity; otherwise the two parts go to
               // the route screen as strings, without being parsed.
               if (msgerro.isNotEmpty()) {
                   veldetia.meualert(v!!.context,"Como Chegar no Cliente",msgerro,"OK")
               } else {
                   try {
                       val intent: Intent = Intent(
                           v!!.context, comochegarnocliente::class.java
                       )
                       intent.putExtra("latitudecliente", coordenadas[0])
                       intent.putExtra("longitudecliente", coordenadas[1])
                       v.context.startActivity(intent)
                   } catch (e: Exception) {
                       veldetia.meualert(
                           v!!.context,
                           "Erro ao Traçar Rota ${LatLngClienteLatLng} ao Cliente", e.toString(),
                           "ok"
                       )
                   }
               }
           }
       })

       //quando a linha for clickada
       holder.itemView.setOnClickListener(ValidarAssinanteClickListener(this,position,BaixaOrdemServicoListener(this,position,holder)))

       val ordem = items.get(position)

       ordem.let {
           //para exibir no TEXTVIEW o conteudo de cada coluna no layout
           holder.txtordem?.text = it.ordem
           holder.txtdataprogramacao?.text = it.dataprogramacao
           holder.txtdescricaotiposervido?.text = it.descricaotiposervido
           holder.txtnomecliente?.text = it.nomecliente
           holder.txtenderecocliente?.text = it.enderecocliente
           holder.txtbairrocliente?.text = it.bairrocliente
           holder.txtcidadeendcli?.text = it.cidadeendcli

           //exibe a imagem de status conforme a data da visita
           if (it.datavisita=="") {
               holder.ImgStatusNaoOk.visibility= View.VISIBLE
               holder.ImgStatusOk.visibility= View.INVISIBLE
           } else {
               holder.ImgStatusNaoOk.visibility= View.INVISIBLE
               holder.ImgStatusOk.visibility= View.VISIBLE
           }

           //id do cliente
           holder.txtidcliente.text=it.idcliente
       }
    }

    //funcao para retornar o numero de itens da lista parar exibir e fazer rolagem pelo usuario
    override fun getItemCount(): Int {
    // The count follows items directly, so after the list changes the adapter still needs a notify
    // call before the rows refresh.
    return items.size
    }
	
    //funcao para inflar o layout pre definida e criada
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    val layoutInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so that the layout params from the XML are applied.
        val cellForRow = layoutInflater.inflate(R.layout.user_list_row_ordemservico, parent, false)
    return ViewHolder(cellForRow)
    }

   /**
    * Looks up every child view once when the row is created, so binding only sets values; the
    * order number is shown in the view with id txttermoadesaonumero.
    */
   class ViewHolder(row: View):RecyclerView.ViewHolder(row){

        //usados no carregamento de dados da categorias no layout pre definido
        var txtordem: TextView=row.findViewById(R.id.txttermoadesaonumero)
        var txtdataprogramacao: TextView=row.findViewById(R.id.txtdataprogramacao)
        var txtdescricaotiposervido: TextView=row.findViewById(R.id.txtdescricaotiposervido)
        var txtnomecliente: TextView=row.findViewById(R.id.txtnomecliente)
        var txtenderecocliente: TextView=row.findViewById(R.id.txtenderecocliente)
        var txtbairrocliente: TextView=row.findViewById(R.id.txtbairrocliente)
        var txtcidadeendcli: TextView=row.findViewById(R.id.txtcidadeendcli)
        var BtnComoChegarNoCliente: ImageView=row.findViewById(R.id.BtnComoChegarNoCliente)
        var BtnAtualizaLatLngCliente: ImageView=row.findViewById(R.id.BtnAtualizaLatLngCliente)
        var ImgStatusOk: ImageView=row.findViewById(R.id.ImgStatusOk)
        var ImgStatusNaoOk: ImageView=row.findViewById(R.id.ImgStatusNaoOk)
        var txtidcliente: TextView=row.findViewById(R.id.txtidcliente)
    }

    /**
     * Handles the reply of the email web service: a null or empty reply is reported as a
     * connection failure, and otherwise the first object of the JSON array is read.
     */
    fun retornoenvioemailwebseevice(resultado: String?){

        //caso nao seja retornado dados do webservice ira exibir o alerta
        if (resultado.isNullOrEmpty()){
           Toast.makeText(contextorotinachamadora, "Falha na Conexao...", Toast.LENGTH_LONG).show()
        } else {
            //sucesso sera ok; mensagemerro traz a msg de erro se houver
            try {
                // A reply like [{"sucesso":"ok","mensagemerro":""}] counts as sent; an unparsable
                // body, an empty array or a missing key throws and ends in the not-sent toast.
                val jsonArray = JSONArray(resultado)
                val sucesso = jsonArray.getJSONObject(0).getString("sucesso")
                val mensagemerro = jsonArray.getJSONObject(0).getString("mensagemerro")

                // Success shows both a toast and an alert; any value other than "ok" shows the
                // not-sent toast.
                if (sucesso=="ok") {
                    Toast.makeText(contextorotinachamadora, "EMAIL ENVIADO COM SUCESSO!!!" , Toast.LENGTH_LONG).show()
                    veldetia.meualert(contextorotinachamadora,"Envio Email ao Cliente","Email enviado com Sucesso","s")
                } else {
                    Toast.makeText(contextorotinachamadora, "O email não foi enviado" , Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                Toast.makeText(contextorotinachamadora, "O email não foi enviado" , Toast.LENGTH_LONG).show()
            }
        }
    }
}
