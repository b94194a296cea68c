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
 * Lists contract programação dates. The row's button calls ExcluirProgramacaoContrato for that
 * date and the row's team, after confirmation.
 */
class Adapter_ListaDataProgramacaoContratos  (private var items:ArrayList<classelistadataprogramacaocontratos>) : RecyclerView.Adapter<Adapter_ListaDataProgramacaoContratos.ViewHolder>() {

    //Adaptador para listar datas de programação de contratos
    override fun onBindViewHolder(holder: Adapter_ListaDataProgramacaoContratos.ViewHolder, position: Int) {

        val programacao  = items[position]

        holder.txtdataprogramacao?.text            = programacao.dataprogramacao

        //Configuração para deletar a data da programação
        holder.BtnExcluirProgramacaoEquipeContratos.setOnClickListener {

            // A DAO is built per click from the button's context. Rebinding replaces this
            // listener, so programacao is the item the row shows at click time.
            val classedb : OrdemServicoDAO = OrdemServicoDAO(it.context)

            val builder = AlertDialog.Builder(it.context)

            //titulo
            builder.setTitle("Excluir Programação Contrato")
            //mensagem
            builder.setMessage("Confirma?")
            //Botão Não
            builder.setNegativeButton("Não"){dialogInterface, which ->

                Toast.makeText(it.context, "Proramação não Contrato Excluída", Toast.LENGTH_LONG).show()

            }

            //Ao clicar em Sim para excluir a data da programação esse comando executará
            builder.setPositiveButton("Sim"){dialogInterface, which ->


                //Exclui a programação de contrato da equipe nessa data
                classedb.ExcluirProgramacaoContrato(it.context,programacao.dataprogramacao ,programacao.idequipe )

            }
            // Nothing is deleted until Sim is chosen. Não only shows a toast.
            builder.show()

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        // This row layout is separate from the plain programação row, so its delete button has its
        // own id.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.user_list_row_listadataprogramacao_contratos, parent, false)

        return ViewHolder(view)

    }
    override fun getItemCount(): Int {
        return items.size
    }
    //Cria o ViewHolder para popular as views
    class ViewHolder (row: View) : RecyclerView.ViewHolder(row){
        //Views
        lateinit var txtdataprogramacao        : TextView
        lateinit var BtnExcluirProgramacaoEquipeContratos      : ImageView

        /**
         * Views are found once per holder instead of on every bind.
         */
        init {

            txtdataprogramacao               = row.findViewById(R.id.txtdataprogramacao)
            BtnExcluirProgramacaoEquipeContratos = row.findViewById(R.id.BtnExcluirProgramacaoEquipeContratos)

        }

    }

}
