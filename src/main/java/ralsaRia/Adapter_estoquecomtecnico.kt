/*
 * Lists the stock items held by a technician in a RecyclerView, one row per item of the given
 * list. onCreateViewHolder inflates the row layout, and ViewHolder looks up its views once per
 * inflated row. onBindViewHolder then fills those views from the item at the position, computes a
 * balance, and hands the photo field to veldetia.imputarbase64toimagem. The context passed to the
 * constructor is kept only for that image call.
 */
package ralsaRia

import VeldeTia.veldetia

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import dradevio.gigaflexinternet.ordembaixaemcampo.R

import java.util.ArrayList

class Adapter_estoquecomtecnico(
    private var items: ArrayList<classeestoquecomtecnico>,contexto:Context)
    : RecyclerView.Adapter<Adapter_estoquecomtecnico.ViewHolder>() {
    /**
     * Held so that each bind can pass a Context to veldetia.imputarbase64toimagem, since the
     * ViewHolder keeps none.
     */
    var contextoprivado=contexto
    /**
     * Each findViewById runs once when a row is created, so recycled rows reuse these references
     * on every later bind.
     */
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        var txtprodutonome: TextView = row.findViewById(R.id.txtprodutonome)
        var txtcentrocustosnome: TextView = row.findViewById(R.id.txtcentrocustosnome)
        var txtunidade: TextView = row.findViewById(R.id.txtunidade)
        var txtsaldo: TextView = row.findViewById(R.id.txtsaldo)
        var txapropriado:TextView=row.findViewById(R.id.txapropriado)
        var txtmac_eqpto:TextView=row.findViewById(R.id.txtmac_eqpto)
        var txtcodigo:TextView=row.findViewById(R.id.txtcodigo)
        var txtrecebido:TextView=row.findViewById(R.id.txtrecebido)
        var ImgFotoEstoqueMaterial:ImageView=row.findViewById(R.id.ImgFotoEstoqueMaterial)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the row itself, while the parent
        // still supplies the layout params.
        val cellForRow = layoutInflater.inflate(
            R.layout.user_list_row_estoquecomtecnico,
            parent,
            false
        )
        return ViewHolder(cellForRow)
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val inflateitem = items[position]
        holder.txtprodutonome?.text = inflateitem.produtonome
        holder.txtcentrocustosnome?.text = inflateitem.centrocustosnome
        holder.txtunidade?.text = inflateitem.unidade
        holder.txapropriado?.text =items[position].apropriada.toString()
        holder.txtmac_eqpto?.text = inflateitem.mac_eqpto
        holder.txtcodigo?.text=inflateitem.codigo
        holder.txtrecebido?.text=inflateitem.recebido.toString()
        // Balance is received minus appropriated, for example 10 received and 3 appropriated gives
        // 7; nothing stops it going below zero.
        val saldo=(inflateitem.recebido-inflateitem.apropriada)
        holder.txtsaldo?.text=saldo.toString()
        // Runs on every bind, so a recycled row's image is replaced by the current item's photo.
        veldetia. imputarbase64toimagem(
            contextoprivado,
            holder.ImgFotoEstoqueMaterial,
            inflateitem.fotomaterial
        )
    }
    override fun getItemCount(): Int {
        return items.size
    }
}
