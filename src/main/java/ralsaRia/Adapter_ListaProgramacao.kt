/*
 * Shows a list of classlistaprogramacao items in a RecyclerView, one row per item.
 * onCreateViewHolder inflates user_list_row_listaprogramacao and wraps it in a ViewHolder that
 * finds its four TextViews once. onBindViewHolder then fills those views from the item at the
 * given position, and getItemCount limits which positions the RecyclerView asks for.
 */
package ralsaRia

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import dradevio.gigaflexinternet.ordembaixaemcampo.R

import java.util.ArrayList

class Adapter_ListaProgramacao(private var items: ArrayList<classlistaprogramacao>) : RecyclerView.Adapter<Adapter_ListaProgramacao.ViewHolder>() {

    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        lateinit var  txtprogramacao: TextView
        lateinit var  txtIdEquipe    : TextView
        lateinit var  txtnomeequipe  : TextView
        lateinit var  txtqtdos       : TextView

        /**
         * Lookups run once per holder, not on every bind; these ids must exist in
         * user_list_row_listaprogramacao.
         */
        init {
            this.txtprogramacao = row.findViewById(R.id.txtprogramacao)
            this.txtIdEquipe = row.findViewById(R.id.txtIdEquipe)
            this.txtnomeequipe = row.findViewById(R.id.txtnomeequipe)
            this.txtqtdos =  row.findViewById(R.id.txtqtdos)
        }
    }
    /**
     * Positions run from 0 to getItemCount() - 1. A recycled holder still shows the previous
     * item's text, so all four fields are set on every bind. Example: qtdos 3 is shown as "Qtd:
     * 3".
     */
    override fun onBindViewHolder(holder: Adapter_ListaProgramacao.ViewHolder, position: Int) {
        val item: classlistaprogramacao = items[position]
        holder.txtprogramacao.text= item.programacao
        holder.txtIdEquipe.text= item.idequipe
        holder.txtnomeequipe.text= item.nomeequipe
        holder.txtqtdos.text= "Qtd: " + item.qtdos.toString()
    }
    /**
     * viewType is ignored because every row uses the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Adapter_ListaProgramacao.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.user_list_row_listaprogramacao, parent,
                false)
        return ViewHolder(view)
    }
    override fun getItemCount(): Int {
        return items.size
    }
}
