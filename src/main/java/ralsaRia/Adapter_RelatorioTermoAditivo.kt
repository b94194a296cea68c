/*
 * Shows a list of contract addendum records as rows of a RecyclerView, copying each record's text
 * fields into the row and decoding up to four base64 signature images. The caller passes the list
 * and a Context to the constructor, and RecyclerView then drives onCreateViewHolder,
 * onBindViewHolder and getItemCount. Binding also attaches a click handler that checks the client
 * signature and the send flag stored in the database before rendering the row to a base64 bitmap
 * and saving it under the record id.
 */
package ralsaRia

import VeldeTia.veldetia

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import dradevio.gigaflexinternet.ordembaixaemcampo.R

class Adapter_RelatorioTermoAditivo : RecyclerView.Adapter<Adapter_RelatorioTermoAditivo.ViewHolder> {
    /**
     * Kept by reference, so getItemCount and the click handler both read whatever this list holds
     * at the time they run.
     */
    private var items: ArrayList<classetermoaditivo>
    /**
     * Used only for the toasts shown when a signature fails to decode; the click handler uses the
     * clicked view's own context instead.
     */
    private var contextorotinachamadora: Context



    constructor(items: ArrayList<classetermoaditivo>,contextorotinachamadora: Context) : super() {
        this.items = items
        this.contextorotinachamadora   = contextorotinachamadora


    }

    /**
     * Binding runs again each time a recycled holder is reused, so every view in the row must be
     * set here, including the cleared ones, or it would keep the previous row's content.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.txttermoadesaonumero?.setText(item.termoadesaonumero)
        holder.txttermoaditivonumero?.setText(item.termoaditivonumero)
        holder.txtnomecliente?.setText(item.nomecliente)
        holder.txtenderecocobranca?.setText(item.enderecocobranca)
        holder.txtenderecoinstalacao?.setText(item.enderecoinstalacao)
        holder.txtcpfcliente?.setText(item.cpfcliente)
        holder.txtidentidade_ie_cliente?.setText(item.identidade_ie_cliente)
        holder.txtnascimentocliente?.setText(item.nascimentocliente)
        holder.txttelefonescliente?.setText(item.telefonescliente)
        holder.txtcelularcliente?.setText(item.celularcliente)
        holder.txtdescricaonomeplano?.setText(item.descricaonomeplano)
        holder.txtmensalidadevalor?.setText(item.mensalidadevalor)
        holder.txtvencimento?.setText(item.vencimento)
        holder.txtformacobranca?.setText(item.formacobranca)
        holder.txtometestemunha1?.setText(item.testemunha1_nome)
        holder.txtcpftestemunha1?.setText(item.testemunha1_cpf)
        holder.txtometestemunha2?.setText(item.testemunha2_nome)
        holder.txtcpftestemunha2?.setText(item.testemunha2_cpf)
        holder.txtgarantiabanda?.setText(item.garantiabanda)
        holder.txtfranquia?.setText(item.franquia)
        holder.txtipcedido?.setText(item.ipcedido)

        // A null or empty signature clears the image rather than leaving it untouched, so a reused
        // holder never shows another record's signature.
        if (item.testemunha1_assinatura.isNullOrEmpty()) {
            holder.imgAssinaturatestemunha1.setImageDrawable(null)
        }else{
            try {
                // Base64.decode throws on malformed input. BitmapFactory returns null for bytes
                // that are not an image, and the declared non-null Bitmap type then makes Kotlin
                // throw, so both cases reach the catch below.
                val decodedBytesimagemtestemunha1base64  = Base64.decode(item.testemunha1_assinatura, Base64.NO_WRAP)
                val imageimagemtestemunha1base64: Bitmap = BitmapFactory.decodeByteArray(decodedBytesimagemtestemunha1base64, 0, decodedBytesimagemtestemunha1base64.size)
                holder.imgAssinaturatestemunha1.setImageBitmap(imageimagemtestemunha1base64)
            }catch (e: Exception){
                holder.imgAssinaturatestemunha1.setImageDrawable(null)
                // A failed decode clears the image and shows the error as a toast; the row still
                // binds and the remaining signatures are still tried.
                veldetia.meutoast(contextorotinachamadora,e.toString())
            }
        }

        // Uses the same clear, decode or toast pattern as the first witness, applied to the second
        // witness's signature.
        if (item.testemunha2_assinatura.isNullOrEmpty()) {
            holder.imgAssinaturatestemunha2.setImageDrawable(null)
        }else{
            try {
                val decodedBytesimagemtestemunha2base64  = Base64.decode(item.testemunha2_assinatura, Base64.NO_WRAP)
                val imageimagemtestemunha2base64: Bitmap = BitmapFactory.decodeByteArray(decodedBytesimagemtestemunha2base64, 0, decodedBytesimagemtestemunha2base64.size)
                holder.imgAssinaturatestemunha2.setImageBitmap(imageimagemtestemunha2base64)
            }catch (e: Exception){
                holder.imgAssinaturatestemunha2.setImageDrawable(null)
                veldetia.meutoast(contextorotinachamadora,e.toString())
            }
        }

        // Decodes the company signature in the same way; its failure is reported and cleared
        // independently of the others.
        if (item.assinaturaempresa.isNullOrEmpty()) {
            holder.ImgAssinaturaEmpresa.setImageDrawable(null)
        }else{
            try {
                val decodedBytesAssinaturaempresabase64  = Base64.decode(item.assinaturaempresa, Base64.NO_WRAP)
                val imageAssinaturaEmpresabase64: Bitmap = BitmapFactory.decodeByteArray(decodedBytesAssinaturaempresabase64, 0, decodedBytesAssinaturaempresabase64.size)
                holder.ImgAssinaturaEmpresa.setImageBitmap(imageAssinaturaEmpresabase64)
            }catch (e: Exception){
                holder.ImgAssinaturaEmpresa.setImageDrawable(null)
                veldetia.meutoast(contextorotinachamadora,e.toString())
            }
        }



        // The client signature is decoded like the others, and the click handler below also reads
        // the same field to decide whether saving is allowed.
        if (item.assinaturacliente.isNullOrEmpty()) {
            holder.ImgAssinaturaCliente.setImageDrawable(null)
        }else{
            try {
                val decodedBytesAssinaturaClientebase64  = Base64.decode(item.assinaturacliente, Base64.NO_WRAP)
                val bitmapbase64: Bitmap = BitmapFactory.decodeByteArray(decodedBytesAssinaturaClientebase64, 0, decodedBytesAssinaturaClientebase64.size)
                holder.ImgAssinaturaCliente.setImageBitmap(bitmapbase64)
            }catch (e: Exception){
                holder.ImgAssinaturaCliente.setImageDrawable(null)
                veldetia.meutoast(contextorotinachamadora,e.toString())
            }
        }

        // The date is prefixed with a fixed place name and comma, so an empty datacontrato still
        // shows that prefix.
        holder.txtdataassinaturas.setText("Magé/RJ, "+item.datacontrato)
        holder.txtvelocidade.setText(item.velocidade )
        // Name and CPF are shown a second time beside the client signature, taken from the same
        // fields as the header.
        holder.txtnomeclienteassinatura.setText(item.nomecliente )
        holder.txtcpfclienteassinatura.setText(item.cpfcliente )


        // Ao tocar, salva a imagem do termo se já assinado pelo cliente e ainda não enviado
        holder.itemView.setOnClickListener {
            // The position and id come from the bind that attached this listener; the send flag is
            // looked up again on every tap, so a save done since the row was bound is seen.
            val varIDtermoAditivo = items[position].id
            val varcontextoActivityAdaper =  it.context
            // Only the exact value "S" counts as already sent; null, empty or any other value is
            // treated as not sent.
            val varSeTermoAditivoEnviadoCliente: String? = veldetia.buscarNoBdEnvioTermoAditivoAoCliente(varcontextoActivityAdaper,varIDtermoAditivo)

            var seTermoAditivoAssinadoCliente = items[position].assinaturacliente

            // The client signature is checked first, so an unsigned addendum is refused whatever
            // the send flag holds.
            if (seTermoAditivoAssinadoCliente.isNullOrEmpty() ) {

                veldetia.meualert(varcontextoActivityAdaper, "Operação não Permitida", "Termo de Aditivo Ainda Não Assinado Pelo Cliente.", "OK")
            }else{
                if (varSeTermoAditivoEnviadoCliente != "S") {
                    // The clicked itemView is rendered as it currently appears, so the saved image
                    // contains the texts and decoded signatures set during binding.
                    val bitmapbase64 = veldetia.View_To_BitmapBase64(it.context, it)
                    veldetia.SalvarTermoAditivobase64(it.context, varIDtermoAditivo,bitmapbase64)
                } else {
                    // The alert is shown when the flag is "S", and nothing is saved.
                    veldetia.meualert(varcontextoActivityAdaper, "Operação não Permitida", "Termo de Aditivo Já Enviado Cliente.", "OK")
                }
            }
        }
    }

    /**
     * attachToRoot is false because RecyclerView adds the row to the parent itself; the parent is
     * passed only so the layout params are resolved.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.user_list_row_termoaditivo, parent, false))
    }

    override fun getItemCount(): Int {
        // Reads the live list size, so adding or removing items needs a notify call on this
        // adapter before RecyclerView sees the change.
        return items.size
    }

    /**
     * Looks up every row view once when the holder is created, so binding only sets values. Each
     * lookup is stored in a non-null type, so an id missing from the row layout fails here, at
     * creation, instead of during binding.
     */
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        var txttermoaditivonumero: TextView = row.findViewById(R.id.txttermoaditivonumero)
        var txttermoadesaonumero: TextView = row.findViewById(R.id.txttermoadesaonumero)
        var txtnomecliente: TextView = row.findViewById(R.id.txtnomecliente)
        var txtenderecocobranca: TextView = row.findViewById(R.id.txtenderecocobranca)
        var txtenderecoinstalacao: TextView = row.findViewById(R.id.txtenderecoinstalacao)
        var txtcpfcliente: TextView = row.findViewById(R.id.txtcpfcliente)
        var txtidentidade_ie_cliente: TextView = row.findViewById(R.id.txtidentidade_ie_cliente)
        var txtnascimentocliente: TextView = row.findViewById(R.id.txtnascimentocliente)
        var txttelefonescliente: TextView = row.findViewById(R.id.txttelefonescliente)
        var txtcelularcliente: TextView = row.findViewById(R.id.txtcelularcliente)
        var txtdescricaonomeplano: TextView = row.findViewById(R.id.txtdescricaonomeplano)
        var txtmensalidadevalor: TextView = row.findViewById(R.id.txtmensalidadevalor)
        var txtvencimento: TextView = row.findViewById(R.id.txtvencimento)
        var txtformacobranca: TextView = row.findViewById(R.id.txtformacobranca)
        var txtgarantiabanda: TextView = row.findViewById(R.id.txtgarantiabanda)
        var txtometestemunha1: TextView = row.findViewById(R.id.txtometestemunha1)
        var txtcpftestemunha1: TextView = row.findViewById(R.id.txtcpftestemunha1)
        var txtometestemunha2: TextView = row.findViewById(R.id.txtometestemunha2)
        var txtcpftestemunha2: TextView = row.findViewById(R.id.txtcpftestemunha2)
        /**
         * The four ImageView fields receive either a decoded bitmap or null from onBindViewHolder,
         * never a placeholder.
         */
        var imgAssinaturatestemunha1 : ImageView = row.findViewById(R.id.imgAssinaturatestemunha1)
        var imgAssinaturatestemunha2 : ImageView = row.findViewById(R.id.imgAssinaturatestemunha2)
        var ImgAssinaturaEmpresa : ImageView = row.findViewById(R.id.ImgAssinaturaEmpresa)
        /**
         * Shows the prefixed contract date set in binding.
         */
        var txtdataassinaturas: TextView = row.findViewById(R.id.txtdataassinaturas)
        var txtvelocidade: TextView = row.findViewById(R.id.txtvelocidade)
        var ImgAssinaturaCliente : ImageView = row.findViewById(R.id.ImgAssinaturaCliente)
        var txtnomeclienteassinatura: TextView = row.findViewById(R.id.txtnomeclienteassinatura)
        var txtcpfclienteassinatura: TextView = row.findViewById(R.id.txtcpfclienteassinatura)
        /**
         * Franchise and assigned IP are bound near the top of onBindViewHolder together with the
         * other text fields, even though they are declared last.
         */
        var txtfranquia : TextView  = row.findViewById(R.id.txtfranquia)
        var txtipcedido: TextView = row.findViewById(R.id.txtipcedido)
}}
