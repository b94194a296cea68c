/*
 * Lists the contract schedules for one team. onCreate reads the team id and name from the intent,
 * shows the name and today's date, and wires exit and refresh buttons. Refresh asks
 * OrdemServicoDAO.listarprogramacoesccontrato for the list and binds it through
 * Adapter_ListaProgramacaoContratos. That query takes no arguments. Unlike the other two screens,
 * onCreate never fires the refresh, so the list stays empty until the button is pressed.
 */
package dradevio.gigaflexinternet.ordembaixaemcampo

import VeldeTia.veldetia

import android.content.Context
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.activity_lista_programacao_contratos.*

import ralsaRia.Adapter_ListaProgramacaoContratos
import ralsaRia.OrdemServicoDAO

class ListaProgramacaoContratos : AppCompatActivity() {

    lateinit var contexto: Context
    lateinit var progressobar: veldetia.MeuProgressBar

    lateinit var idequipe : String
    lateinit var nomeequipe : String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lista_programacao_contratos)

        // These are read before setContentView's views are filled. A missing extra becomes the
        // text "null" through toString(), so the lateinit fields are always set.
        idequipe = intent.getStringExtra("idequipe").toString()
        nomeequipe = intent.getStringExtra("nomeequipe").toString()


        contexto = this
        val context: Context = contexto

        progressobar = veldetia.MeuProgressBar(contexto, "Aguarde...")

        txtdatahoje.setText("  Hoje: " +  veldetia.DataSistema())

        txtnomeequipe.setText(nomeequipe)

        RecicleListaDataProgramacaoContratos.setItemAnimator(DefaultItemAnimator())
        // This grid stays in use only until the first refresh sets a linear layout.
        RecicleListaDataProgramacaoContratos.setLayoutManager(GridLayoutManager(context, 3))



        BtnSairListProgr.setOnClickListener {


            finish()
        }


        BtnAtualListDataProgrContratos.setOnClickListener {
            this.progressobar.ShowDialog()
            try {
                val ordemServicoDAO = OrdemServicoDAO(contexto)
                // The team id read from the intent is not passed here, so the query's result is
                // whatever the DAO returns with no arguments.
                val listaprogramacoes = ordemServicoDAO.listarprogramacoesccontrato()
                val adapterprogramacoes = Adapter_ListaProgramacaoContratos(listaprogramacoes)
                RecicleListaDataProgramacaoContratos?.setLayoutManager(LinearLayoutManager(applicationContext))
                RecicleListaDataProgramacaoContratos?.adapter = adapterprogramacoes
                adapterprogramacoes.notifyDataSetChanged()

            } catch (ex: Exception) {
                this.progressobar.FecharDialog()
                veldetia.meualert(contexto, "Erro ao Listar Programação Os",  ex.toString(), "OK")
            }

            // This runs after the try and after the catch alike, so the completion toast also
            // follows an error alert.
            this.progressobar.FecharDialog()
            veldetia.meutoast(contexto, "Atualização Lista Completada Os")
        }
    }

}
