/*
 * Fills a RecyclerView with one row per classlistaprogramacaaotermoaditivo item.
 * onCreateViewHolder inflates user_list_row_listaprogramacao_termoaditivo, and the ViewHolder
 * resolves its four TextViews once when it is built. onBindViewHolder writes programacao,
 * idequipe, nomeequipe and a "Qtd: " count into those TextViews.
 */
package ralsaRia

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import dradevio.gigaflexinternet.ordembaixaemcampo.R

import java.util.ArrayList

class Adapter_ListaProgramacaoTermoAditivo(private var items: ArrayList<classlistaprogramacaaotermoaditivo>) : RecyclerView.Adapter<Adapter_ListaProgramacaoTermoAditivo.ViewHolder>() {

    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        lateinit var  txtprogramacao: TextView
        lateinit var  txtIdEquipe    : TextView
        lateinit var  txtnomeequipe  : TextView
        lateinit var  txtqtdos       : TextView

        init {
            this.txtprogramacao = row.findViewById(R.id.txtprogramacao)
            this.txtIdEquipe = row.findViewById(R.id.txtIdEquipe)
            this.txtnomeequipe = row.findViewById(R.id.txtnomeequipe)
            this.txtqtdos =  row.findViewById(R.id.txtqtdos)
        }
    }
    /**
     * Every bind overwrites all four texts, because a recycled holder still shows its previous
     * item. qtdos goes through toString, so 12 becomes "Qtd: 12".
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item: classlistaprogramacaaotermoaditivo = items[position]
        holder.txtprogramacao.text= item.programacao
        holder.txtIdEquipe.text= item.idequipe
        holder.txtnomeequipe.text= item.nomeequipe
        holder.txtqtdos.text= "Qtd: " + item.qtdos.toString()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Adapter_ListaProgramacaoTermoAditivo.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.user_list_row_listaprogramacao_termoaditivo, parent,
                false)
        return ViewHolder(view)
    }
    /**
     * The count is read from the constructor's list on each call, so it changes only when that
     * list changes. The RecyclerView never binds a position at or beyond this count.
     */
    override fun getItemCount(): Int {
        return items.size
    }
}
