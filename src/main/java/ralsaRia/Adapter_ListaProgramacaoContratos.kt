/*
 * Fills a RecyclerView with one row per classlistaprogramacaocontratos item. onCreateViewHolder
 * inflates user_list_row_listaprogramacao_contratos, and the ViewHolder resolves its four
 * TextViews when it is built. onBindViewHolder copies programacao, idequipe, nomeequipe and qtdos
 * into those TextViews.
 */
package ralsaRia

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import dradevio.gigaflexinternet.ordembaixaemcampo.R

import java.util.ArrayList

class Adapter_ListaProgramacaoContratos(private var items: ArrayList<classlistaprogramacaocontratos>) : RecyclerView.Adapter<Adapter_ListaProgramacaoContratos.ViewHolder>() {

    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        lateinit var  txtprogramacao: TextView
        lateinit var  txtIdEquipe    : TextView
        lateinit var  txtnomeequipe  : TextView
        lateinit var  txtqtdos       : TextView

        /**
         * The contratos row layout must contain all four of these ids for the lookups to find
         * their views.
         */
        init {
            this.txtprogramacao = row.findViewById(R.id.txtprogramacao)
            this.txtIdEquipe = row.findViewById(R.id.txtIdEquipe)
            this.txtnomeequipe = row.findViewById(R.id.txtnomeequipe)
            this.txtqtdos =  row.findViewById(R.id.txtqtdos)
        }
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item: classlistaprogramacaocontratos = items[position]
        holder.txtprogramacao.text= item.programacao
        holder.txtIdEquipe.text= item.idequipe
        holder.txtnomeequipe.text= item.nomeequipe
        holder.txtqtdos.text= "Qtd: " + item.qtdos.toString()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Adapter_ListaProgramacaoContratos.ViewHolder {
        // attachToRoot is false because the RecyclerView adds the row itself. The parent is still
        // passed so that the layout's own layout params are applied.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.user_list_row_listaprogramacao_contratos, parent,
                false)
        return ViewHolder(view)
    }
    /**
     * The count comes from the list passed to the constructor, so changes made to that list
     * elsewhere appear only after the adapter is notified.
     */
    override fun getItemCount(): Int {
        return items.size
    }
}
