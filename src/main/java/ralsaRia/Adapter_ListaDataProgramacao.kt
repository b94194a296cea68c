package ralsaRia

import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import dradevio.gigaflexinternet.ordembaixaemcampo.R

/**
 * Lists programação dates. Each row's button deletes that date's programação for the row's team
 * after the user confirms.
 */
class Adapter_ListaDataProgramacao(private var items:ArrayList<classelistadataprogramacao>) : RecyclerView.Adapter<Adapter_ListaDataProgramacao.ViewHolder>() {

    //Adaptador para listar datas de programação
    override fun onBindViewHolder(holder: Adapter_ListaDataProgramacao.ViewHolder, position: Int) {
        val programacao = items[position]

        holder.txtdataprogramacao?.text = programacao.dataprogramacao

        //Configuração para deletar a data da programação
        holder.BtnExcluirProgramacaoEquipe.setOnClickListener {

            // The listener is replaced on every bind, so programacao is always the item this row
            // currently shows.
            val classedb: OrdemServicoDAO = OrdemServicoDAO(it.context)
            val builder = AlertDialog.Builder(it.context)
            builder.setTitle("Excluir Programação")
            builder.setMessage("Confirma?")

            // Não only shows a toast. Nothing is deleted.
            builder.setNegativeButton("Não"){dialogInterface, which ->
                Toast.makeText(it.context, "Proramação não Excluúda", Toast.LENGTH_LONG).show()
            }

            //Ao clicar em Sim para excluir a data da programação esse comando executará
            builder.setPositiveButton("Sim"){dialogInterface, which ->


                //Exclui a programação da equipe nessa data
                classedb.ExcluirProgramacao(it.context,programacao.dataprogramacao ,programacao.idequipe )

            }
            // Deletion runs only from Sim, once the user confirms.
            builder.show()

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.user_list_row_listadataprogramacao, parent, false)

        return ViewHolder(view)

    }
    override fun getItemCount(): Int {
        return items.size
    }
    //Cria o ViewHolder para popular as views
    class ViewHolder (row: View) : RecyclerView.ViewHolder(row){

        //Views
        lateinit var txtdataprogramacao        : TextView
        lateinit var BtnExcluirProgramacaoEquipe      : ImageView

        /**
         * Views are found once per holder, not on every bind.
         */
        init {

            txtdataprogramacao           = row.findViewById(R.id.txtdataprogramacao)
            BtnExcluirProgramacaoEquipe = row.findViewById(R.id.BtnExcluirProgramacaoEquipe)

        }

    }

}
