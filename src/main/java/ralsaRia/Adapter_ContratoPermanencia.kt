/*
 * Renders each permanence contract record as a full contract page in a RecyclerView row. Each bind
 * decodes four Base64 signature images (client, company and two witnesses), fills the witness and
 * client text and the opening paragraph from OrdemServicoDAO lookups, and attaches a nested
 * adapter for the other-advantages list. The lookups are keyed by the record's programming date,
 * team id and term number. Tapping a row passes the row view to veldetia.View_To_BitmapBase64 and
 * stores the result through the DAO, but only when the client has signed and the contract is not
 * already marked as sent.
 */
package ralsaRia

import VeldeTia.veldetia

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import dradevio.gigaflexinternet.ordembaixaemcampo.R

/**
 * items backs both getItemCount and the positions read in onBindViewHolder. contexto serves the
 * DAO queries, the toasts and the nested layout manager.
 */
class Adapter_ContratoPermanencia(private var items: ArrayList<classecontratocomodato>, var contexto: Context) :RecyclerView.Adapter<Adapter_ContratoPermanencia.ViewHolder>() {

    /**
     * Looks up every child view once per inflated row, so each bind reuses these references
     * instead of searching the hierarchy. Every id used here must exist in the layout inflated by
     * onCreateViewHolder.
     */
    class ViewHolder (row: View): RecyclerView.ViewHolder(row){

        /**
         * Despite its prefix, this is a TextView; it receives the introductory paragraph built
         * during binding.
         */
        lateinit var ImgPeloPresenteInstrumento:TextView
        lateinit var RecicleOutrasVantagens: RecyclerView
        lateinit var ImgAssinaturaEmpresa: ImageView
        lateinit var txtometestemunha1:TextView
        lateinit var txtcpftestemunha1:TextView
        lateinit var txtometestemunha2:TextView
        lateinit var txtcpftestemunha2:TextView
        lateinit var imgAssinaturatestemunha1: ImageView
        lateinit var imgAssinaturatestemunha2: ImageView
        lateinit var ImgAssinaturaCliente: ImageView
        lateinit var txtdataassinaturas: TextView
        lateinit var txtnomeclienteassinatura: TextView
        lateinit var txtcpfclienteassinatura: TextView


        init {

            ImgPeloPresenteInstrumento = row.findViewById(R.id.ImgPeloPresenteInstrumento)
            RecicleOutrasVantagens = row.findViewById(R.id.RecicleOutrasVantagens)
            ImgAssinaturaEmpresa = row.findViewById(R.id.ImgAssinaturaEmpresa)
            txtometestemunha1 = row.findViewById(R.id.txtometestemunha1)
            txtcpftestemunha1 = row.findViewById(R.id.txtcpftestemunha1)
            txtometestemunha2 = row.findViewById(R.id.txtometestemunha2)
            txtcpftestemunha2 = row.findViewById(R.id.txtcpftestemunha2)
            imgAssinaturatestemunha1 = row.findViewById(R.id.imgAssinaturatestemunha1)
            imgAssinaturatestemunha2 = row.findViewById(R.id.imgAssinaturatestemunha2)
            ImgAssinaturaCliente = row.findViewById(R.id.ImgAssinaturaCliente)
            txtdataassinaturas = row.findViewById(R.id.txtdataassinaturas)
            txtnomeclienteassinatura = row.findViewById(R.id.txtnomeclienteassinatura)
            txtcpfclienteassinatura = row.findViewById(R.id.txtcpfclienteassinatura)

        }
        
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.user_list_row_contratofidelidade, parent, false)
        return ViewHolder(v)
    }

    @SuppressLint("SimpleDateFormat", "SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val contrato = items[position]


        // The click runs three guarded outcomes. No client signature shows an alert and stops.
        // Signed and not yet sent saves a snapshot of the row. Already sent shows a different
        // alert.
        holder.itemView.setOnClickListener {

            val db = OrdemServicoDAO(it.context)
            val idcontratocomodato = items[position].id

            // Only the exact value "S" counts as sent; null or any other value lets the snapshot
            // be saved.
            val envioaocliente = db.buscarEnvioContratoPermanenciaAoCliente(contexto,idcontratocomodato)

            val assinaturacliente = items[position].assinaturacliente

            // isNullOrEmpty treats a null signature and an empty string alike as unsigned.
            if (assinaturacliente.isNullOrEmpty()){

                veldetia.meualert(it.context, "Operação não Permitida", "Contrato Permanência Ainda Não Assinado Pelo Cliente.", "OK")
                return@setOnClickListener

            }else{

                if(envioaocliente != "S"){
                    // it is the clicked itemView, so the stored image is whatever the row
                    // currently displays, including the decoded signature bitmaps.
                    val bitmapAux =
                        veldetia.View_To_BitmapBase64(it.context, it)
                    db.GravarContratoPermanenciaBase64(it.context, idcontratocomodato, bitmapAux)

                }else{
                    veldetia.meualert(it.context, "Operação não Permitida", "Contrato Permanência Já Enviado Cliente.", "OK")
                    return@setOnClickListener
                }
            }
        }


         val termoadesaonumero = contrato.termoadesaonumero
         val dataprogramacao = contrato.dataprogramacao
         val idequipe = contrato.idequipe
         val assinaturaCliente = contrato.assinaturacliente

        // Every image slot is cleared explicitly when there is no data, because a recycled holder
        // would otherwise keep the previous contract's bitmap.
        if (assinaturaCliente.isNullOrEmpty()) {
            holder.ImgAssinaturaCliente.setImageDrawable(null)
        } else {
            try {
                // A malformed string makes Base64.decode throw; the catch clears the slot and
                // toasts the exception text instead of letting the bind fail.
                val imageBytes = Base64.decode(assinaturaCliente, Base64.NO_WRAP)
                val decodedImage: Bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
                holder.ImgAssinaturaCliente.setImageBitmap(decodedImage)
            } catch (e: Exception) {
                holder.ImgAssinaturaCliente.setImageDrawable(null)
                veldetia.meutoast(contexto, e.toString())
            }
        }

        // This DAO instance serves both the company-signature query and the term-number query
        // below.
        val ORDEMSERVICO = OrdemServicoDAO(contexto)

        // The company signature comes from the first record for this date and team. An empty list
        // leaves assinaturaEmpresa as "", which clears the image.
        val listacontratoprogramacao = ORDEMSERVICO.buscarcontratoprogramacao(contexto,dataprogramacao,idequipe)

        var assinaturaEmpresa: String? = ""

        if (listacontratoprogramacao.size > 0){
            assinaturaEmpresa = listacontratoprogramacao[0].assinaturaempresa
        }

        if (assinaturaEmpresa.isNullOrEmpty()) {
            holder.ImgAssinaturaEmpresa.setImageDrawable(null)
        } else {
            try {
                val imageBytes = Base64.decode(assinaturaEmpresa, Base64.NO_WRAP)
                val decodedImage: Bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
                holder.ImgAssinaturaEmpresa.setImageBitmap(decodedImage)
            } catch (e: Exception) {
                holder.ImgAssinaturaEmpresa.setImageDrawable(null)
                veldetia.meutoast(contexto, e.toString())

            }
        }

        // This query adds the term number, narrowing the date-and-team match to this contract's
        // term.
        val listacontratopelotermoadesao = ORDEMSERVICO.listarcontratopelotermoadesao(contexto,dataprogramacao,idequipe,termoadesaonumero)

        // Both start empty so that, when no term record exists, the witness image slots below are
        // cleared rather than left stale.
        var testemunhaassinatura1: String? = ""
        var testemunhaassinatura2: String? = ""

        // Names, CPFs, the date line and the introductory text are all taken from the first record
        // for this term number, and cleared when there is none.
        if (listacontratopelotermoadesao.size > 0){

           holder.txtometestemunha1?.setText(listacontratopelotermoadesao[0].testemunha1_nome)
            holder.txtometestemunha2?.setText(listacontratopelotermoadesao[0].testemunha2_nome)
            holder.txtcpftestemunha1?.setText(listacontratopelotermoadesao[0].testemunha1_cpf)
            holder.txtcpftestemunha2?.setText(listacontratopelotermoadesao[0].testemunha2_cpf)
            // The contract date is shown after a fixed city prefix.
            holder.txtdataassinaturas?.setText("Cidade Exemplo -UF, "+listacontratopelotermoadesao[0].datacontrato)
            holder.txtnomeclienteassinatura?.setText(listacontratopelotermoadesao[0].nomecliente)
            holder.txtcpfclienteassinatura?.setText(listacontratopelotermoadesao[0].cpfcliente)
            var nomecliente = listacontratopelotermoadesao[0].nomecliente

            val datacontrato = listacontratopelotermoadesao[0].datacontrato
            // The paragraph interpolates the client name, the term number and the contract date.
            // For example, client Ana and term 123 produce "...Sr.(a) Ana devidamente qualificado
            // no termo de adesão no. 123  assinado em ...", with the double space kept as written.
            holder.ImgPeloPresenteInstrumento.setText("Pelo presente instrumento, de um lado a doravante PROVEDORA EXEMPLO LTDA " +
                    "denominada PRESTADORA, qualificada no Contrato de Prestação de Serviço de Comunicação Multimídia " +
                    "devidamente identificado na cláusula 1.1 do termo de adesão, e de outro lado, o ASSINANTE Sr.(a) " +
                    "$nomecliente devidamente qualificado no termo de adesão no. $termoadesaonumero  assinado em $datacontrato.")

            testemunhaassinatura1 = listacontratopelotermoadesao[0].testemunha1_assinatura
             testemunhaassinatura2 = listacontratopelotermoadesao[0].testemunha2_assinatura

        } else {
            // All eight text views, including the opening paragraph, are blanked, so a recycled
            // row cannot show another contract's text.
            for (campo in listOf(holder.txtometestemunha1, holder.txtometestemunha2, holder.txtcpftestemunha1, holder.txtcpftestemunha2,
                    holder.txtdataassinaturas, holder.txtnomeclienteassinatura, holder.txtcpfclienteassinatura, holder.ImgPeloPresenteInstrumento)) campo.setText("")
        }

        // The witness signatures follow the same decode-or-clear rule as the client and company
        // images.
        if (testemunhaassinatura1.isNullOrEmpty()) {
            holder.imgAssinaturatestemunha1.setImageDrawable(null)
        } else {
            try {
                val imageBytes = Base64.decode(testemunhaassinatura1, Base64.NO_WRAP)
                val decodedImage: Bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
                holder.imgAssinaturatestemunha1.setImageBitmap(decodedImage)
            } catch (e: Exception) {
                holder.imgAssinaturatestemunha1.setImageDrawable(null)
                veldetia.meutoast(contexto, e.toString())

            }
        }

        if (testemunhaassinatura2.isNullOrEmpty()) {
            holder.imgAssinaturatestemunha2.setImageDrawable(null)
        } else {
            try {
                val imageBytes = Base64.decode(testemunhaassinatura2, Base64.NO_WRAP)
                val decodedImage: Bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
                holder.imgAssinaturatestemunha2.setImageBitmap(decodedImage)
            } catch (e: Exception) {
                holder.imgAssinaturatestemunha2.setImageDrawable(null)
                veldetia.meutoast(contexto, e.toString())


            }
        }

        // The advantages list uses the same date, team and term keys. It opens a fresh DAO and
        // builds a new nested adapter on every bind.
        val listacontratooutrasvantagens = OrdemServicoDAO(contexto).listarcontratooutrasvantagens(contexto,dataprogramacao,idequipe,termoadesaonumero)

        val vantegens = Adapter_ContratoOutrasVantegens(listacontratooutrasvantagens)
        // A new vertical LinearLayoutManager is installed on each bind, using the application
        // context.
        holder.RecicleOutrasVantagens?.layoutManager = LinearLayoutManager(contexto.applicationContext)
        holder.RecicleOutrasVantagens?.adapter = vantegens
        vantegens.notifyDataSetChanged()

    }
    /**
     * The row count is simply the size of the list passed to the constructor.
     */
    override fun getItemCount(): Int {
        return items.size
    }

}
