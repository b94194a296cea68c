/*
 * Shows additive term records in a RecyclerView, one row per item of the given list, with date,
 * client, addresses, email and both term numbers. Tapping a row builds an Intent for
 * TermoAditivoRelatorio carrying that record's id, team id and scheduling date, then starts it. If
 * building or starting the Intent throws, the exception text is shown through veldetia.meualert
 * instead. Binding sets a fresh listener each time, so a recycled row always acts on the record it
 * currently shows.
 */
package ralsaRia

import VeldeTia.veldetia

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import dradevio.gigaflexinternet.ordembaixaemcampo.R
import dradevio.gigaflexinternet.ordembaixaemcampo.TermoAditivoRelatorio

import java.util.ArrayList

class Adater_TermosAditivos (private var items: ArrayList<classetermoaditivo>)
    : RecyclerView.Adapter<Adater_TermosAditivos.ViewHolder>() {
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        var txtdataprogramacao: TextView = row.findViewById(R.id.txtdataprogramacao)
        var txtnomecliente: TextView = row.findViewById(R.id.txtnomecliente)
        var txtenderecocobranca: TextView = row.findViewById(R.id.txtenderecocobranca)
        var txtenderecoinstalacao: TextView = row.findViewById(R.id.txtenderecoinstalacao)
        var txtemailcliente: TextView = row.findViewById(R.id.txtemailcliente)
        var txttermoadesaonumero: TextView = row.findViewById(R.id.txttermoadesaonumero)
        var txttermoaditivonumero: TextView = row.findViewById(R.id.txttermoaditivonumero)

    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val cellForRow = layoutInflater.inflate(
            R.layout.user_list_row_termosaditivos,
            parent,
            false
        )
        return ViewHolder(cellForRow)
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val inflateitem = items[position]
        // The listener is replaced on each bind; it captures this bind's position and reads items
        // at that index only when the row is tapped.
        holder.itemView.setOnClickListener {
            val assinatura=items[position].assinaturacliente
                // Taken from the tapped view so the error alert in the catch block still has a
                // context.
                val contexto=it.context
            // Any exception from reading the record, building the Intent or starting the activity
            // is caught here, so a failed tap shows an alert instead of ending the app.
            try {
                val id=items[position].id
                val idequipe=items[position].idequipe
                val dataprogramacao=items[position].dataprogramacao
                val intent = Intent(it.context, TermoAditivoRelatorio::class.java)
                // The extras go under the keys idbanco, idequipe and dataprogramacao, and the
                // receiving activity must read them under these same names.
                intent.putExtra("idbanco", id)
                intent.putExtra("idequipe", idequipe)
                intent.putExtra("dataprogramacao", dataprogramacao)
                it.context.startActivity(intent)
            }catch (e:Exception)
            {
                // The alert body is the exception's toString, so the user sees its class name and
                // message.
                veldetia.meualert(contexto,
                    "Erro ao Buscar Relatório Termo Aditivo",e.toString(),"ok")
            }
        }

        // Text fields are copied straight from the record with no formatting, so the date appears
        // exactly as stored.
        holder.txtdataprogramacao?.text = inflateitem.dataprogramacao
        holder.txtnomecliente?.text = inflateitem.nomecliente
        holder.txtenderecocobranca?.text = inflateitem.enderecocobranca
        holder.txtenderecoinstalacao?.text =inflateitem.enderecoinstalacao
        holder.txtemailcliente?.text = inflateitem.emailcliente
        holder.txttermoadesaonumero?.text = inflateitem.termoadesaonumero
        holder.txttermoaditivonumero?.text = inflateitem.termoaditivonumero
    }
    override fun getItemCount(): Int {
        // The row count follows the list's current size, so an empty list shows no rows.
        return items.size;
    }
}
