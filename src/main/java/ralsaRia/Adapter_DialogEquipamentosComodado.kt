/*
 * Shows a list of classecontratoequipamentoscomodato records in a RecyclerView, one row per
 * record, using the user_list_row_dialog_equipamentoscomodato layout. RecyclerView calls
 * onCreateViewHolder to inflate a row, and the ViewHolder finds the row's three TextViews once. It
 * then calls onBindViewHolder to copy a record's type description, serial and value into those
 * views, and reuses rows as they scroll. getItemCount returns the list's current size, which
 * limits the positions RecyclerView asks for.
 */
package ralsaRia

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import dradevio.gigaflexinternet.ordembaixaemcampo.R

import java.util.ArrayList

class Adapter_DialogEquipamentosComodado(private var items: ArrayList<classecontratoequipamentoscomodato>) : RecyclerView.Adapter<Adapter_DialogEquipamentosComodado.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]


        holder.txtdescricaotipoequipamento?.text = item.descricaotipoequipamento
        holder.txtserialequipamento?.text = item.serialequipamento
        holder.txtvalorequipamento?.text = item.valorequipamento

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Passing parent with attachToRoot false gives the row layout params from the parent but
        // leaves attaching it to RecyclerView, which adds the view itself.
        val view = layoutInflater.inflate(R.layout.user_list_row_dialog_equipamentoscomodato, parent, false)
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

            txtdescricaotipoequipamento = row.findViewById<TextView>(R.id.txtdescricaotipoequipamento)
            txtserialequipamento = row.findViewById<TextView>(R.id.txtserialequipamento)
            txtvalorequipamento = row.findViewById<TextView>(R.id.txtvalorequipamento)
        }
    }

}
