/*
 * Shows each broadband contract record as a full adhesion-term sheet inside a RecyclerView row,
 * filling customer, plan, billing and witness text fields from a classecontrato item. Binding also
 * decodes up to four Base64 signature images and makes two OrdemServicoDAO queries per row: one
 * for the company signature kept on the schedule record and one for the customer's loaned
 * equipment, which feeds a nested RecyclerView. Tapping a row renders that row's view to Base64
 * and stores it through veldetia, but only when the customer signature is present and the stored
 * send status is not "S". Failures while decoding signatures are reported as toasts and do not
 * stop the rest of the bind.
 */
package ralsaRia

import VeldeTia.veldetia

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.NonNull
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import dradevio.gigaflexinternet.ordembaixaemcampo.R

/**
 * The items list is read by index in both binding and the click handler. The context supplies
 * resources for the signature drawables, builds the DAOs and is the target of the error toasts.
 */
class Adapter_Contrato_Banda_Larga
constructor(private var items: ArrayList<classecontrato>, private val contextorotinachamadora: Context) : RecyclerView.Adapter<Adapter_Contrato_Banda_Larga.ViewHolder>() {

    // All child views are looked up once, when the holder is created, so binding only assigns
    // values. Every id must exist in user_list_row_contratobandalarga, because the fields are
    // non-null lateinit views that binding uses directly.
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        lateinit var txttermoadesaonumero: TextView
        lateinit var txtnomecliente: TextView
        lateinit var txtenderecocliente: TextView
        lateinit var txtbairrocliente: TextView
        lateinit var txtcidadeendcli: TextView
        lateinit var txtcomplementoendcli: TextView
        lateinit var txtcpfcliente: TextView
        lateinit var txtidentidade_ie_cliente: TextView
        lateinit var txtnascimentocliente: TextView
        lateinit var txttelefonescliente: TextView
        lateinit var txtcelularcliente: TextView
        lateinit var txtdescricaonomeplano: TextView
        lateinit var txtinstalacaoqtdparcelas: TextView
        lateinit var txtvalordaparcela: TextView
        lateinit var txtmensalidadevalor: TextView
        lateinit var txtvencimento: TextView
        lateinit var txtformacobranca: TextView
        lateinit var txtusername: TextView
        lateinit var txtpassword: TextView
        lateinit var txtgarantiabanda: TextView
        lateinit var txtometestemunha1: TextView
        lateinit var txtcpftestemunha1: TextView
        lateinit var txtometestemunha2: TextView
        lateinit var txtcpftestemunha2: TextView
        lateinit var txtvalorinstalacao: TextView
        lateinit var imgAssinaturatestemunha1: ImageView
        lateinit var imgAssinaturatestemunha2: ImageView
        lateinit var ImgAssinaturaEmpresa: ImageView
        lateinit var txtdataassinaturas: TextView
        lateinit var txtvelocidade: TextView
        lateinit var ImgAssinaturaCliente: ImageView
        lateinit var txtnomeclienteassinatura: TextView
        lateinit var txtcpfclienteassinatura: TextView
        lateinit var txttextoequipamentosemcomodato: TextView
        /**
         * A nested list whose adapter and layout manager are replaced on every bind, so a recycled
         * holder never shows the previous contract's equipment.
         */
        lateinit var RecicleViewEquipamentosComodato: RecyclerView
        lateinit var txtfranquia: TextView
        lateinit var txtendentregadoccobranca: TextView
        lateinit var txtipcedido: TextView

        init {
            this.txttermoadesaonumero = row.findViewById(R.id.txttermoadesaonumero)
            this.txtnomecliente = row.findViewById(R.id.txtnomecliente)
            this.txtenderecocliente = row.findViewById(R.id.txtenderecocliente)
            this.txtbairrocliente = row.findViewById(R.id.txtbairrocliente)
            this.txtcidadeendcli = row.findViewById(R.id.txtcidadeendcli)
            this.txtcomplementoendcli = row.findViewById(R.id.txtcomplementoendcli)
            this.txtcpfcliente = row.findViewById(R.id.txtcpfcliente)
            this.txtidentidade_ie_cliente = row.findViewById(R.id.txtidentidade_ie_cliente)
            this.txtnascimentocliente = row.findViewById(R.id.txtnascimentocliente)
            this.txttelefonescliente = row.findViewById(R.id.txttelefonescliente)
            this.txtcelularcliente = row.findViewById(R.id.txtcelularcliente)
            this.txtdescricaonomeplano = row.findViewById(R.id.txtdescricaonomeplano)
            this.txtinstalacaoqtdparcelas = row.findViewById(R.id.txtinstalacaoqtdparcelas)
            this.txtvalordaparcela = row.findViewById(R.id.txtvalordaparcela)
            this.txtmensalidadevalor = row.findViewById(R.id.txtmensalidadevalor)
            this.txtvencimento = row.findViewById(R.id.txtvencimento)
            this.txtformacobranca = row.findViewById(R.id.txtformacobranca)
            this.txtusername = row.findViewById(R.id.txtusername)
            this.txtpassword = row.findViewById(R.id.txtpassword)
            this.txtgarantiabanda = row.findViewById(R.id.txtgarantiabanda)
            this.txtometestemunha1 = row.findViewById(R.id.txtometestemunha1)
            this.txtcpftestemunha1 = row.findViewById(R.id.txtcpftestemunha1)
            this.txtometestemunha2 = row.findViewById(R.id.txtometestemunha2)
            this.txtcpftestemunha2 = row.findViewById(R.id.txtcpftestemunha2)
            this.txtvalorinstalacao = row.findViewById(R.id.txtvalorinstalacao)
            this.imgAssinaturatestemunha1 = row.findViewById(R.id.imgAssinaturatestemunha1)
            this.imgAssinaturatestemunha2 = row.findViewById(R.id.imgAssinaturatestemunha2)
            this.ImgAssinaturaEmpresa = row.findViewById(R.id.ImgAssinaturaEmpresa)
            this.txtdataassinaturas = row.findViewById(R.id.txtdataassinaturas)
            this.txtvelocidade = row.findViewById(R.id.txtvelocidade)
            this.ImgAssinaturaCliente = row.findViewById(R.id.ImgAssinaturaCliente)
            this.txtnomeclienteassinatura = row.findViewById(R.id.txtnomeclienteassinatura)
            this.txtcpfclienteassinatura = row.findViewById(R.id.txtcpfclienteassinatura)
            this.txttextoequipamentosemcomodato = row.findViewById(R.id.txttextoequipamentosemcomodato)
            this.RecicleViewEquipamentosComodato = row.findViewById(R.id.RecicleViewEquipamentosComodato)
            this.txtfranquia = row.findViewById(R.id.txtfranquia)
            this.txtendentregadoccobranca = row.findViewById(R.id.txtendentregadoccobranca)
            this.txtipcedido = row.findViewById(R.id.txtipcedido)

        }
    }

    // Inflates with attachToRoot false because RecyclerView attaches the row itself; the parent is
    // passed only so the layout params resolve.
    @NonNull
    override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): Adapter_Contrato_Banda_Larga.ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.user_list_row_contratobandalarga, parent, false)
        return ViewHolder(view)
    }

    // Binds in this order: plain text fields, the composed billing address, four signature images,
    // the signature date and name lines, the loaned-equipment section, and finally the click
    // handler for the row.
    override fun onBindViewHolder(@NonNull holder: Adapter_Contrato_Banda_Larga.ViewHolder, position: Int) {
        val data = items[position]
        holder.txtipcedido?.text = data.ipcedido
        holder.txttermoadesaonumero?.text = data.termoadesaonumero
        holder.txtnomecliente?.text = data.nomecliente
        holder.txtenderecocliente?.text = data.enderecocliente
        holder.txtbairrocliente?.text = data.bairrocliente
        holder.txtcidadeendcli?.text = data.cidadeendcli
        holder.txtcomplementoendcli?.text = data.complementoendcli
        holder.txtcpfcliente?.text = data.cpfcliente
        holder.txtidentidade_ie_cliente?.text = data.identidade_ie_cliente
        holder.txtnascimentocliente?.text = data.nascimentocliente
        holder.txttelefonescliente?.text = data.telefonescliente
        holder.txtcelularcliente?.text = data.celularcliente
        holder.txtdescricaonomeplano?.text = data.descricaonomeplano
        holder.txtinstalacaoqtdparcelas?.text = data.instalacaoqtdparcelas
        holder.txtvalordaparcela?.text = data.valordaparcela
        holder.txtmensalidadevalor?.text = data.mensalidadevalor
        holder.txtvencimento?.text = data.vencimento
        holder.txtformacobranca?.text = data.formacobranca
        holder.txtusername?.text = data.usernameacessocliente
        holder.txtpassword?.text = data.passwordacessocliente
        holder.txtometestemunha1?.text = data.testemunha1_nome
        holder.txtcpftestemunha1?.text = data.testemunha1_cpf
        holder.txtometestemunha2?.text = data.testemunha2_nome
        holder.txtcpftestemunha2?.text = data.testemunha2_cpf
        holder.txtgarantiabanda?.text = data.garantiadebanda
        holder.txtvalorinstalacao?.text = data.valorinstalacao
        holder.txtfranquia?.text = data.franquia
        // The billing address joins six fields with single spaces and does no trimming. For
        // example, "Rua A", "12", "casa", "Centro", "Rio", "RJ" gives "Rua A 12 casa Centro Rio
        // RJ", while an empty complement leaves two spaces between "12" and "Centro".
        holder.txtendentregadoccobranca?.text = data.enderecocliente + " " + data.numeroendcliente + " " + data.complementoendcli + " " + data.bairrocliente + " " + data.cidadeendcli + " " + data.ufendcli



        //Assinaturas das testemunhas, da empresa e do cliente (Base64)
        holder.imgAssinaturatestemunha1.setBackground(null)
        // The background is cleared before the check so a recycled holder cannot keep the previous
        // row's signature. A null or empty string also clears the image drawable, and a valid
        // signature is shown as the background, not as the image.
        if (data.testemunha1_assinatura == null || data.testemunha1_assinatura!!.length == 0) {
            holder.imgAssinaturatestemunha1.setImageDrawable(null)
        } else {
            try {
                // Base64.decode throws IllegalArgumentException on malformed text. If the bytes
                // are not an image, decodeByteArray returns null, which fails the non-null Bitmap
                // declaration. Both errors land in the catch, show a toast, and leave the
                // background cleared.
                val bytesassinatura = Base64.decode(data.testemunha1_assinatura, Base64.NO_WRAP)
                val bmAssinaturasaida: Bitmap = BitmapFactory.decodeByteArray(bytesassinatura, 0, bytesassinatura.size)
                // Passing the resources gives the drawable the display density, so the signature
                // is scaled like the other resources.
                val drawableAssinaturasaida = BitmapDrawable(contextorotinachamadora.resources, bmAssinaturasaida)
                holder.imgAssinaturatestemunha1.setBackground(drawableAssinaturasaida)
            } catch (e: Exception) {
                veldetia.meutoast(contextorotinachamadora, e.toString())
            }

        }

        // Second witness signature, handled the same way as the first: clear the background, skip
        // when empty, decode, and toast on failure.
        holder.imgAssinaturatestemunha2.setBackground(null)
        if (data.testemunha2_assinatura == null || data.testemunha2_assinatura!!.length == 0) {
            holder.imgAssinaturatestemunha2.setImageDrawable(null)
        } else {
            try {
                val bytesassinatura = Base64.decode(data.testemunha2_assinatura, Base64.NO_WRAP)
                val bmAssinaturasaida: Bitmap = BitmapFactory.decodeByteArray(bytesassinatura, 0, bytesassinatura.size)
                val drawableAssinaturasaida = BitmapDrawable(contextorotinachamadora.resources, bmAssinaturasaida)
                holder.imgAssinaturatestemunha2.setBackground(drawableAssinaturasaida)
            } catch (e: Exception) {
                veldetia.meutoast(contextorotinachamadora, e.toString())
            }

        }

        // The company signature is not part of the contract item. It is read from the schedule
        // record matched by dataprogramacao and idequipe, and only the first match is used. When
        // there is no match, or its signature is null, the value stays "" and the image is
        // cleared.
        val dao_assinaturaempresa = OrdemServicoDAO(contextorotinachamadora)
        val contrato_programacao: ArrayList<classecontratoprogramacao>
        contrato_programacao = dao_assinaturaempresa.buscarcontratoprogramacao(contextorotinachamadora, data.dataprogramacao, data.idequipe)
        var assinaturaempresa = ""

        if (contrato_programacao.size > 0) {
            assinaturaempresa = contrato_programacao[0].assinaturaempresa?: ""
        }

        holder.ImgAssinaturaEmpresa.setBackground(null)
        if (assinaturaempresa == null || assinaturaempresa.length == 0) {
            holder.ImgAssinaturaEmpresa.setImageDrawable(null)
        } else {
            try {
                val bytesassinatura = Base64.decode(assinaturaempresa, Base64.NO_WRAP)
                val bmAssinaturasaida: Bitmap = BitmapFactory.decodeByteArray(bytesassinatura, 0, bytesassinatura.size)
                val drawableAssinaturasaida = BitmapDrawable(contextorotinachamadora.resources, bmAssinaturasaida)
                holder.ImgAssinaturaEmpresa.setBackground(drawableAssinaturasaida)
            } catch (e: Exception) {
                veldetia.meutoast(contextorotinachamadora, e.toString())
            }

        }

        // The customer signature follows the same decode steps. Its presence also gates the row's
        // click action further below.
        holder.ImgAssinaturaCliente.setBackground(null)
        if (data.assinaturacliente == null || data.assinaturacliente!!.length == 0) {
            holder.ImgAssinaturaCliente.setImageDrawable(null)
        } else {
            try {
                val bytesassinatura = Base64.decode(data.assinaturacliente, Base64.NO_WRAP)
                val bmAssinaturasaida: Bitmap = BitmapFactory.decodeByteArray(bytesassinatura, 0, bytesassinatura.size)
                val drawableAssinaturasaida = BitmapDrawable(contextorotinachamadora.resources, bmAssinaturasaida)
                holder.ImgAssinaturaCliente.setBackground(drawableAssinaturasaida)
            } catch (e: Exception) {
                veldetia.meutoast(contextorotinachamadora, e.toString())
            }

        }

        // The signature line is the fixed city prefix followed by datacontrato as stored, with no
        // date formatting.
        holder.txtdataassinaturas.text = "Magé/RJ, " + data.datacontrato
        holder.txtvelocidade.text = data.velocidade
        holder.txtnomeclienteassinatura.text = data.nomecliente
        holder.txtcpfclienteassinatura.text = data.cpfcliente

//TRAZ EQUIPAMENTOS EM COMODATO DO CLIENTE
        val dao = OrdemServicoDAO(contextorotinachamadora)
        val contratoequipamentoscomodato: ArrayList<classecontratoequipamentoscomodato>
        // Equipment is matched on three keys: schedule date, team and term number. A term number
        // shared across two schedules is therefore listed separately for each schedule.
        contratoequipamentoscomodato = dao.listarcontratoequipamentoscomodato(contextorotinachamadora,data.dataprogramacao,data.idequipe,data.termoadesaonumero)

        // With no equipment, the "NAO (X)" text is set and the nested list is emptied.
        if (contratoequipamentoscomodato.size == 0){
            holder.txttextoequipamentosemcomodato.setText("EQUIPAMENTOS EM COMODATO: SIM ( )    NAO (X)")
            // Setting a null adapter removes the rows left over from a recycled holder that last
            // showed equipment.
            holder.RecicleViewEquipamentosComodato?.setAdapter(null)
        }else{
            holder.txttextoequipamentosemcomodato.setText("EQUIPAMENTOS EM COMODATO: SIM (X)    NAO ( )")
            val Adapter = Adapter_EquipamentosEmComodato(contratoequipamentoscomodato)
            // A new LinearLayoutManager is created on each bind, built with the application
            // context rather than the adapter's context.
            holder.RecicleViewEquipamentosComodato?.setLayoutManager(LinearLayoutManager(contextorotinachamadora.applicationContext))
            holder.RecicleViewEquipamentosComodato?.setAdapter(Adapter)
            Adapter.notifyDataSetChanged()
        }

        // The listener is replaced on every bind. It reads items by the position captured at bind
        // time, not by the holder's current position.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                val idbanco =  items[position].idbanco
                val context = v.context
                // The send status is read fresh from the database on every tap, keyed by the
                // item's idbanco.
                val statustermoadesao = veldetia.buscarNoBdEnvioTermoAdesaoAoCliente(context,idbanco)

                // The signature check comes first, so an unsigned term shows the missing-signature
                // alert even when its status is already "S".
                if (items[position].assinaturacliente == null || items[position].assinaturacliente!!.length == 0) {
                    veldetia.meualert(v.context, "Termo de Adesão", "Falta Assinatura do Termo de Adesão (Atualize a Lista)", "OK")
                }else if (statustermoadesao != "S"){
                    // v is the tapped row itself, so the whole rendered sheet is captured,
                    // including the decoded signatures and the equipment list, and saved under
                    // idbanco. Only a status other than "S" reaches this branch.
                    val strBase64: String = veldetia.View_To_BitmapBase64(v.context,v)
                    veldetia.SalvarTermoAdesaobase64(v.context,idbanco,strBase64)
                }else{
                    veldetia.meualert(context, "Operação não Permitida", "Termo de Adesão Já Enviado Cliente.", "OK")
                }
            }
        })

    }

    // The count follows the list given to the constructor, and nothing in this class changes that
    // list.
    override fun getItemCount(): Int {
        return items.size
    }


}
