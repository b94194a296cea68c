/*
 * RecyclerView adapter that shows one row per contract record and gives each row two image buttons
 * that open report screens for that contract. onCreateViewHolder inflates the row and stores the
 * row's context in contextoAdapterContratos. onBindViewHolder later uses that context to build an
 * OrdemServicoDAO and call listarcontratocomodato for the bound record. So binding depends on
 * onCreateViewHolder having run first. Failures while opening a report are caught and shown
 * through veldetia.meualert instead of crashing.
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

import androidx.recyclerview.widget.RecyclerView

import dradevio.gigaflexinternet.ordembaixaemcampo.ContratoFidelidadeRelatorio
import dradevio.gigaflexinternet.ordembaixaemcampo.ContratoRelatorioBandaLarga
import dradevio.gigaflexinternet.ordembaixaemcampo.R

class AdapterContratos (private var items: ArrayList<classecontrato>,private val contextolocal:Context) : RecyclerView.Adapter<AdapterContratos.ViewHolder>(){
   /**
    * Set only in onCreateViewHolder; reading it before any row has been created throws
    * UninitializedPropertyAccessException.
    */
   lateinit var contextoAdapterContratos: Context
   var contextopublico=contextolocal

   override fun onBindViewHolder(holder: ViewHolder, position: Int) {//carregar a linha nos itens
      // The listener captures the position given to this bind and reads items[position] only when
      // clicked.
      holder.BtnFidelidade.setOnClickListener(View.OnClickListener {
         try {
         val contextvista = it!!.context
         // The fidelity report gets the programming date, team id and adhesion term number as
         // extras.
         val intent = Intent(contextvista, ContratoFidelidadeRelatorio::class.java)
         intent.putExtra("dataprogramacao", items[position].dataprogramacao)
         intent.putExtra("idequipe", items[position].idequipe)
         intent.putExtra("termoadesao", items[position].termoadesaonumero)
         // Any exception from building or starting the activity ends up in an alert rather than
         // propagating.
         it.context.startActivity(intent)}catch (e: Exception){veldetia.meualert(it.context,"Camando Contrato Peermanência",e.toString(),"OK")}
      })
      holder.BtnRelatorioTermoAdesao.setOnClickListener(View.OnClickListener {
         items[position].assinaturacliente
         // Taken before the try so the catch block can still use it for the alert.
         val contextvista = it!!.context
         try {
               val idbanco=items[position].idbanco
               val idequipe=items[position].idequipe
               val dataprogramacao=items[position].dataprogramacao
               // Unlike the fidelity button, this report receives idbanco instead of the term
               // number.
               val intent = Intent(it.context, ContratoRelatorioBandaLarga::class.java)
               intent.putExtra("idbanco", idbanco)
               intent.putExtra("idequipe", idequipe)
               intent.putExtra("dataprogramacao", dataprogramacao)
               it.context.startActivity(intent)
         }catch (e: Exception){veldetia.meualert(contextvista,"Erro ao Buscar Relaório Termo Adesão",e.toString(),"ok")}
      })
      val data:classecontrato =  items[position]
      holder.txtdataprogramacao.text =  data.dataprogramacao
      holder.txtnomecliente.text =  data.nomecliente
      holder.txtenderecocliente.text =  data.enderecocliente
      holder.txtbairrocliente.text =  data.bairrocliente
      holder.txtcidadeendcli.text =  data.cidadeendcli
      holder.txtemailcliente.text =  data.emailcliente
      holder.txttermoadesaonumero.text =  data.termoadesaonumero
      // A new DAO is created and the lookup runs on every bind, so it repeats each time a row is
      // rebound while scrolling.
      val dao=OrdemServicoDAO(contextoAdapterContratos)
      dao.listarcontratocomodato(contextoAdapterContratos,data.dataprogramacao,data.idequipe,data.termoadesaonumero)
   }

   override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
      val layoutInflater = LayoutInflater.from(parent.context)
      // attachToRoot is false because the RecyclerView attaches rows itself.
      val rucksackRow = layoutInflater.inflate(R.layout.user_list_row_contratos, parent, false)
      contextoAdapterContratos=rucksackRow.context
      return ViewHolder(rucksackRow)
   }

   override fun getItemCount(): Int {//informa quantas linhas tem a recyclerview
      // An empty list yields zero rows, so onBindViewHolder never runs.
      return items.size
   }

   class ViewHolder(row: View) : RecyclerView.ViewHolder(row) { // os itens a ser criado e inganizados
      lateinit var txtdataprogramacao:TextView
      lateinit var txtnomecliente:TextView
      lateinit var txtenderecocliente:TextView
      lateinit var txtbairrocliente:TextView
      lateinit var txtcidadeendcli:TextView
      lateinit var txtemailcliente:TextView
      lateinit var txttermoadesaonumero:TextView
      lateinit var BtnFidelidade:ImageView
      lateinit var BtnRelatorioTermoAdesao: ImageView
      /**
       * Views are looked up once per holder so that every bind reuses them; each id must exist in
       * user_list_row_contratos.
       */
      init {
         txtdataprogramacao=row.findViewById(R.id.txtdataprogramacao)
         txtnomecliente=row.findViewById(R.id.txtnomecliente)
         txtenderecocliente=row.findViewById(R.id.txtenderecocliente)
         txtbairrocliente=row.findViewById(R.id.txtbairrocliente)
         txtcidadeendcli=row.findViewById(R.id.txtcidadeendcli)
         BtnRelatorioTermoAdesao = row.findViewById(R.id.BtnRelatorioTermoAdesao)
         txtemailcliente=row.findViewById(R.id.txtemailcliente)
         txttermoadesaonumero=row.findViewById(R.id.txttermoadesaonumero)
         BtnFidelidade=row.findViewById(R.id.BtnFidelidade)
      }
   }
}
