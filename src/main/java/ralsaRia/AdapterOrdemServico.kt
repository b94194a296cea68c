/*
 * Binds a list of service orders to the rows of a RecyclerView and wires the actions on each row.
 * onCreateViewHolder inflates a row and ViewHolder looks up its views once. onBindViewHolder then
 * fills the text and status icons from items[position] and attaches click handlers. The handlers
 * start other activities: one sends the client location, one plots a route from the stored
 * coordinates, and one closes out the order. The username and password values are passed along in
 * the intent extras. retornoenvioemailwebseevice is separate from binding: it turns a web-service
 * JSON reply into toasts and an alert.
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

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import dradevio.gigaflexinternet.ordembaixaemcampo.ActivityBaixarOrdemServico
import dradevio.gigaflexinternet.ordembaixaemcampo.EnviarLatLngClienteWebService
import dradevio.gigaflexinternet.ordembaixaemcampo.R
import dradevio.gigaflexinternet.ordembaixaemcampo.comochegarnocliente
import dradevio.gigaflexinternet.ordembaixaemcampo.password
import dradevio.gigaflexinternet.ordembaixaemcampo.username

import org.json.JSONArray
import org.json.JSONObject

class AdapterOrdemServico(var items: ArrayList<Ordem_classe_campos>,      private var contextorotinachamadora:Context) : RecyclerView.Adapter<AdapterOrdemServico.ViewHolder>() {





    /**
     * Expects a JSON array whose first object has "sucesso" and "mensagemerro". For example,
     * [{"sucesso":"ok","mensagemerro":""}] shows the success toast and alert. A reply with either
     * key missing, or one that isn't a JSON array, throws and ends in the catch toast.
     */
    fun retornoenvioemailwebseevice(resultado : String?){
        // A null or empty reply is treated as a connection failure, so parsing is never attempted.
        if (resultado.isNullOrEmpty()){
            Toast.makeText(contextorotinachamadora, "Falha na Conexao...", Toast.LENGTH_LONG).show()
            return
        }
        try {
            var retornojason = JSONArray(resultado)
            var obj: JSONObject? = retornojason.getJSONObject(0)
            var vret = obj?.getString("sucesso")
            obj = retornojason.getJSONObject(0)
            var merro = obj?.getString("mensagemerro")
            // Any value other than exactly "ok" counts as failure, and the error message read
            // above is not shown.
            if  ( vret == "ok") {
               Toast.makeText(contextorotinachamadora, "EMAIL ENVIADO COM SUCESSO!!!", Toast.LENGTH_LONG).show()
                veldetia.meualert(contextorotinachamadora,"Envio Email ao Cliente"
                                        ,"Email enviado com Sucesso","s")
            }
            else {
                Toast.makeText(contextorotinachamadora, "O email não foi enviado", Toast.LENGTH_LONG).show()
                return
            }
        } catch (e: Exception) {
            Toast.makeText(contextorotinachamadora, "O email não foi enviado", Toast.LENGTH_LONG).show()
        }

    }


    /**
     * Looks up the row views once per holder. Each lookup throws if the layout lacks that id or it
     * holds another view type.
     */
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        lateinit var  txtordem: TextView
        lateinit var txtdataprogramacao : TextView
        lateinit var   txtdescricaotiposervido: TextView
        lateinit var  txtnomecliente: TextView
        lateinit var txtenderecocliente : TextView
        lateinit var txtbairrocliente: TextView
        lateinit var   txtcidadeendcli: TextView
        lateinit var   BtnComoChegarNoCliente: ImageView
        lateinit var BtnAtualizaLatLngCliente : ImageView
        lateinit var ImgStatusOk : ImageView
        lateinit var ImgStatusNaoOk : ImageView
        lateinit var txtidcliente : TextView

        init {
            txtordem = row.findViewById(R.id.txttermoadesaonumero)
            txtdataprogramacao = row.findViewById(R.id.txtdataprogramacao)
            txtdescricaotiposervido = row.findViewById(R.id.txtdescricaotiposervido)
            txtnomecliente = row.findViewById(R.id.txtnomecliente)
            txtenderecocliente = row.findViewById(R.id.txtenderecocliente)
            txtbairrocliente = row.findViewById(R.id.txtbairrocliente)
            txtcidadeendcli = row.findViewById(R.id.txtcidadeendcli)
            BtnComoChegarNoCliente = row.findViewById(R.id.BtnComoChegarNoCliente)
            BtnAtualizaLatLngCliente = row.findViewById(R.id.BtnAtualizaLatLngCliente)
            ImgStatusOk = row.findViewById(R.id.ImgStatusOk)
            ImgStatusNaoOk= row.findViewById(R.id.ImgStatusNaoOk)
            txtidcliente= row.findViewById(R.id.txtidcliente)
        }

    }

    /**
     * attachToRoot is false because the RecyclerView attaches the row itself once the holder is
     * returned.
     */
    override fun onCreateViewHolder(parent: ViewGroup,viewType: Int): ViewHolder {
        val LayoutInflater=LayoutInflater.from(parent.context)
        val cellForRow = LayoutInflater.inflate(R.layout.user_list_row_ordemservico, parent, false)
        return ViewHolder(cellForRow)
    }

    /**
     * The row count follows items directly, so the list must not change without the adapter being
     * notified.
     */
    override fun getItemCount(): Int {
        return items.count()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.itemView.setOnClickListener{
        }


        // Sends the order number and id to EnviarLatLngClienteWebService along with the shared
        // credentials, so that screen can record the client's coordinates.
        holder.BtnAtualizaLatLngCliente.setOnClickListener(){
            var bcontext: Context =it.context
            var bordem:String= items.get(position).ordem
            var bidordem:String= items.get(position).id
            var ref= Intent(bcontext, EnviarLatLngClienteWebService::class.java)
            ref.putExtra("ordem",bordem)
            ref.putExtra("idordem",bidordem)
            ref.putExtra("username", username)
            ref.putExtra("password", password)
            bcontext.startActivity(ref)
        }
        holder.BtnComoChegarNoCliente.setOnClickListener(){
             // Coordinates are stored as one "lat/lng" string. For example, "-23.55/-46.63" splits
             // into ["-23.55", "-46.63"].
             var latlng : String? = items.get(position).latlng
             var merro : String=""
            if (latlng.isNullOrEmpty()){
               merro = "Coordenadas nao Encontradas"
            }
            var coordenadaescrevida : List<String> = latlng!!.split("/")
            // A value with no "/" gives a single part, so it is rejected here. Any parts after the
            // second are ignored.
            if (coordenadaescrevida.size < 2){
                merro = "Coordenadas " + latlng + " do Cliente Invalida"
            }
            // Either failure ends the click with an alert before any intent is built.
            if (!merro.isNullOrEmpty()){
                veldetia.meualert(it.context,"Como Chegar no Cliente", merro, "OK")
                return@setOnClickListener
            }
            try {
                var ref= Intent(it.context, comochegarnocliente::class.java)
                ref.putExtra("latitudecliente",coordenadaescrevida[0])
                ref.putExtra("longitudecliente",coordenadaescrevida[1])
                it.context.startActivity(ref)
            }catch (e: Exception){
                veldetia.meualert(it.context, "Erro ao Traçar Rota " + latlng + " ao Cliente",e.toString(),"ok")
            }
        }

        // This second assignment replaces the empty listener set at the top, so a row click opens
        // ActivityBaixarOrdemServico for this order's id under the "idos" key.
        holder.itemView.setOnClickListener{
            var idordemservico:String= items.get(position).id
            var cordem=  OrdemServicoDAO(it.context)
            var ref = Intent(it.context, ActivityBaixarOrdemServico::class.java)
            ref.putExtra("username", username)
            ref.putExtra("password", password)
            ref.putExtra("idos",idordemservico)
           // Without a reception record, the technician must confirm the companion's age first
           if (cordem.tecnicofoirecepcionadopeloassinante(it.context,idordemservico).isNullOrEmpty()) {
                var respostadecisao  =  ""
               val builder =  AlertDialog.Builder(it.context)
                   builder.setTitle("Confirme para Continuar")
                   builder.setMessage("Acompanhante é Maior de 18 Anos, documento comprovado?")
                   // "Não" only dismisses the dialog, so the close-out screen is not opened.
                   builder.setNegativeButton("Não") { dialog, which ->
                       respostadecisao = "N"
                   }
                   // Only "Sim" starts the prepared intent.
                   builder.setPositiveButton("Sim") { dialog, which ->
                   it.context.startActivity(ref)
               }
               builder.show()
           }else{
               it.context.startActivity(ref)
           }
        }

        val ordem_classe_campos = items[position]

        // The text fields are set on every bind because recycled holders still show the previous
        // order's values.
        holder.txtordem?.setText(ordem_classe_campos.ordem)
        holder.txtdataprogramacao?.setText(ordem_classe_campos.dataprogramacao)
        holder.txtdescricaotiposervido?.setText(ordem_classe_campos.descricaotiposervido)
        holder.txtnomecliente?.setText(ordem_classe_campos.nomecliente)
        holder.txtenderecocliente?.setText(ordem_classe_campos.enderecocliente)
        holder.txtbairrocliente?.setText(ordem_classe_campos.bairrocliente)
        holder.txtcidadeendcli?.setText(ordem_classe_campos.cidadeendcli)
        // An empty visit date shows the not-done icon. INVISIBLE rather than GONE keeps both
        // icons' layout space reserved either way.
        if (ordem_classe_campos.datavisita.equals("")){
            holder.ImgStatusNaoOk.visibility = View.VISIBLE
            holder.ImgStatusOk.visibility = View.INVISIBLE
        }else {
            holder.ImgStatusNaoOk.visibility = View.INVISIBLE
            holder.ImgStatusOk.visibility = View.VISIBLE
        }

        holder.txtidcliente.setText(ordem_classe_campos.idcliente)


    }

}
