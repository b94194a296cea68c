/*
 * Shows a list of contract benefit entries in a RecyclerView, one row per item of the list passed
 * to the constructor. onCreateViewHolder inflates the row layout, and the ViewHolder looks up its
 * four TextViews once per row. onBindViewHolder then copies each item's description and three
 * values into those cached views whenever a row is reused for a new position.
 */
package ralsaRia

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dradevio.gigaflexinternet.ordembaixaemcampo.R

/**
 * The adapter keeps the caller's list itself, so later changes to it only show after the adapter
 * is notified.
 */
class Adapter_ContratoOutrasVantegens(private val items: ArrayList<classecontratooutrasvantagens>) : RecyclerView.Adapter<Adapter_ContratoOutrasVantegens.ViewHolder>() {
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        lateinit var txtdescricaobeneficio: TextView
        lateinit var txtvalororiginal: TextView
        lateinit var txtvalorbeneficio: TextView
        lateinit var txtvalorfinal: TextView

        init {
            txtdescricaobeneficio=row.findViewById(R.id.txtdescricaobeneficio)
            txtvalororiginal=row.findViewById(R.id.txtvalororiginal)
            txtvalorbeneficio=row.findViewById(R.id.txtvalorbeneficio)
            txtvalorfinal=row.findViewById(R.id.txtvalorfinal)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item: classecontratooutrasvantagens = items[position]
        holder.txtdescricaobeneficio.text=item.descricaobeneficio
        holder.txtvalororiginal.text=item.valororiginal
        holder.txtvalorbeneficio.text=item.valorbeneficio
        holder.txtvalorfinal.text=item.valorfinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.user_list_row_contratooutrasvantagens, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
