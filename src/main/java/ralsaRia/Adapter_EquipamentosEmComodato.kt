/*
 * Fills the user_list_row_equipamentosemcomodato layout with classecontratoequipamentoscomodato
 * records, one row per list entry, in the same way as the dialog adapter. onCreateViewHolder
 * inflates a row and its ViewHolder looks up the three TextViews once. onBindViewHolder later
 * fills those views from the record at the requested position. getItemCount reads the list size on
 * every call, so it always matches the list as it is at that moment.
 */
package ralsaRia

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import dradevio.gigaflexinternet.ordembaixaemcampo.R

import java.util.ArrayList

class Adapter_EquipamentosEmComodato(private var items: ArrayList<classecontratoequipamentoscomodato>) : RecyclerView.Adapter<Adapter_EquipamentosEmComodato.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]


        // All three fields are rewritten on every bind, so a recycled row never keeps values from
        // the record it showed before.
        holder.txtdescricaotipoequipamento?.text = item.descricaotipoequipamento
        holder.txtserialequipamento?.text = item.serialequipamento
        holder.txtvalorequipamento?.text = item.valorequipamento

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.user_list_row_equipamentosemcomodato, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {

        lateinit var txtdescricaotipoequipamento: TextView
        lateinit var txtserialequipamento: TextView
        lateinit var txtvalorequipamento: TextView

        init {

            // The lookups run once per ViewHolder, so later binds reuse these references instead
            // of searching the row again.
            txtdescricaotipoequipamento = row.findViewById<TextView>(R.id.txtdescricaotipoequipamento)
            txtserialequipamento = row.findViewById<TextView>(R.id.txtserialequipamento)
            txtvalorequipamento = row.findViewById<TextView>(R.id.txtvalorequipamento)
        }
    }
}
