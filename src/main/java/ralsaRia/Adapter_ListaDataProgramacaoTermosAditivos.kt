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
 * Lists termo aditivo programação dates. The row's button calls ExcluirProgramacaoTermoAditivo for
 * that date and the row's team, after confirmation.
 */
class Adapter_ListaDataProgramacaoTermosAditivos(private var items:ArrayList<classelistadataprogramacaotermoaditivo>) : RecyclerView.Adapter<Adapter_ListaDataProgramacaoTermosAditivos.ViewHolder>() {

    //Adaptador para listar datas de programação de termos aditivos
    override fun onBindViewHolder(holder: Adapter_ListaDataProgramacaoTermosAditivos.ViewHolder, position: Int) {

        val programacao  = items[position]

        holder.txtdataprogramacao?.text            = programacao.dataprogramacao

        //Configuração para deletar a data da programação
        holder.BtnExcluirProgramacaoTermoAditivo.setOnClickListener {

            // A DAO is built per click from the button's context. Rebinding replaces this
            // listener, so programacao is the item the row shows at click time.
            val classedb : OrdemServicoDAO = OrdemServicoDAO(it.context)

            // Deletion happens only on Sim. Não just shows a toast and leaves the data as it is.
            val builder = AlertDialog.Builder(it.context)

            //titulo
            builder.setTitle("Excluir Programação Aditivo")
            //mensagem
            builder.setMessage("Confirma?")
            //Botão Não
            builder.setNegativeButton("Não"){dialogInterface, which ->

                Toast.makeText(it.context, "Proramação não Aditivo Excluída", Toast.LENGTH_LONG).show()

            }

            //Ao clicar em Sim para excluir a data da programação esse comando executará
            builder.setPositiveButton("Sim"){dialogInterface, which ->


                //Exclui a programação de termo aditivo da equipe nessa data
                classedb.ExcluirProgramacaoTermoAditivo(it.context,programacao.dataprogramacao ,programacao.idequipe )

            }
            //Apresentando a caixa de diálogo
            builder.show()

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        // attachToRoot is false because the RecyclerView adds the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.user_list_row_listadataprogramacao_termoaditivo, parent, false)

        return ViewHolder(view)

    }

    override fun getItemCount(): Int {
        return items.size
    }

    //Cria o ViewHolder para popular as views
    class ViewHolder (row: View) : RecyclerView.ViewHolder(row){

        //Views
        lateinit var txtdataprogramacao        : TextView
        lateinit var BtnExcluirProgramacaoTermoAditivo      : ImageView

        /**
         * Views are found once per holder, not on each bind.
         */
        init {

            txtdataprogramacao           = row.findViewById(R.id.txtdataprogramacao)
            BtnExcluirProgramacaoTermoAditivo = row.findViewById(R.id.BtnExcluirProgramacaoTermoAditivo)

        }

    }

}
