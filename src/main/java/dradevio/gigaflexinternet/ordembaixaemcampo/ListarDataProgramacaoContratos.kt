/*
 * Shows the programação contracts for one team, read through OrdemServicoDAO and filtered by the
 * team id from the intent. onCreate fills the header with the team name and id plus today's date.
 * It builds the progress dialog and prepares the RecyclerView, then registers the exit and refresh
 * handlers. Unlike the date list, it does not trigger refresh itself, so the list stays empty
 * until the user taps the refresh image. Each refresh runs a new query and attaches a new adapter.
 */
package dradevio.gigaflexinternet.ordembaixaemcampo

import VeldeTia.veldetia
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ralsaRia.Adapter_ListaDataProgramacaoContratos
import ralsaRia.OrdemServicoDAO
import ralsaRia.classelistadataprogramacaocontratos

class ListarDataProgramacaoContratos : AppCompatActivity() {
    lateinit var idequipe: String
    lateinit var nomeequipe: String

    lateinit var contexto: Context
    lateinit var progressobar: veldetia.MeuProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_listar_data_programacao_contratos)
        // A missing extra yields the text "null". That text is shown in the header and used as the
        // team id in the query.
        idequipe = intent.getStringExtra("idequipe").toString()
        nomeequipe = intent.getStringExtra("nomeequipe").toString()
        // For example, nomeequipe "Equipe B" with idequipe "12" shows as "Equipe B (12)".
        findViewById<TextView>(R.id.txtnomeequipe).setText("${nomeequipe}" + " (${idequipe})")

        contexto = this

        progressobar= veldetia.MeuProgressBar(contexto,"Aguarde...")
        findViewById<TextView>(R.id.txtdatahoje).setText("  Hoje: "+ veldetia.DataSistema())

        var r=findViewById<RecyclerView>(R.id.RecicleListaDataProgramacaoContratos)
        r.itemAnimator=DefaultItemAnimator()
        r=findViewById(R.id.RecicleListaDataProgramacaoContratos)
        // This three-column grid is replaced by a linear layout on the first successful refresh.
        r.layoutManager=GridLayoutManager(this,3)

        findViewById<ImageView>(R.id.BtnSairListDataProgrContratos).setOnClickListener {
            finish()
        }

        findViewById<ImageView>(R.id.BtnAtualListDataProgrContratos).setOnClickListener {
            progressobar.ShowDialog()
            try {
                // A new DAO instance is created on every tap, and the query runs on the main
                // thread inside this handler.
                var bd= OrdemServicoDAO(contexto)

                // The DAO method takes the context and idequipe, so only this team's contract rows
                // come back.
                val mlista: ArrayList<classelistadataprogramacaocontratos> = bd.listardataprogramacaocontratos(contexto,idequipe)
                var mylistadadosadapter = Adapter_ListaDataProgramacaoContratos(mlista)
                val recycler = findViewById<RecyclerView>(R.id.RecicleListaDataProgramacaoContratos)
                // Once this layout manager is set, it stays for later refreshes, since onCreate
                // does not run again.
                recycler?.layoutManager = LinearLayoutManager(this.applicationContext)
                recycler?.adapter = mylistadadosadapter
                mylistadadosadapter.notifyDataSetChanged()


            }
            catch (e:Exception){
                // On failure, the progress dialog is closed before the alert shows the exception
                // text.
                progressobar.FecharDialog()
                veldetia.meualert(contexto,"Erro ao Listar Data Programação Contratos",e.toString(),"OK")
            }
            progressobar.FecharDialog()
            veldetia.meutoast(contexto,"Atualização Lista Data Programação Contratos Completada")
        }
    }
}
