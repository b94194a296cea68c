/*
 * Shows the programação dates for one team, read through OrdemServicoDAO and filtered by the team
 * id from the intent. onCreate sets up the header, the progress dialog and the RecyclerView. It
 * then registers the exit and refresh handlers and finally clicks refresh itself, so the list
 * loads as soon as the screen opens. Each refresh rebuilds the adapter from a fresh query and
 * replaces the grid layout with a linear one.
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
import ralsaRia.Adapter_ListaDataProgramacao
import ralsaRia.OrdemServicoDAO
import ralsaRia.classelistadataprogramacao

class ListarDataProgramacao : AppCompatActivity() {
    lateinit var idequipe: String
    lateinit var nomeequipe: String
    lateinit var contexto: Context
    lateinit var progressobar: veldetia.MeuProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_listar_data_programacao)
        // A missing extra becomes the text "null" instead of null. That text would then be passed
        // to the DAO query as the team id.
        this.idequipe = intent.getStringExtra("idequipe").toString()
        this.nomeequipe = intent.getStringExtra("nomeequipe").toString()
        // For example, nome "Equipe A" and id "7" show as "Equipe A (7)".
        findViewById<TextView>(R.id.txtnomeequipe).setText("${nomeequipe}" + " (${idequipe})")

        contexto = this

        progressobar= veldetia.MeuProgressBar(contexto,"Aguarde...")
        findViewById<TextView>(R.id.txtdatahoje).setText("  Hoje: "+ veldetia.DataSistema())

        var r=findViewById<RecyclerView>(R.id.RecicleListaDataProgramacao)
        r.itemAnimator=DefaultItemAnimator()
        r=findViewById(R.id.RecicleListaDataProgramacao)
        // This grid is visible only until the refresh at the end of onCreate, which sets a linear
        // layout.
        r.layoutManager=GridLayoutManager(this,3)

        findViewById<ImageView>(R.id.BtnSairListDataProgr).setOnClickListener {
            finish()
        }

        findViewById<ImageView>(R.id.BtnAtualListDataProgr).setOnClickListener {
            progressobar.ShowDialog()
            try {
                var bd= OrdemServicoDAO(contexto)

                // The query gets both the context and idequipe, so only rows for this screen's
                // team are listed.
                val mlista: ArrayList<classelistadataprogramacao> = bd.listardataprogramacao(contexto,idequipe)
                var mylistadadosadapter = Adapter_ListaDataProgramacao(mlista)
                val recycler = findViewById<RecyclerView>(R.id.RecicleListaDataProgramacao)
                recycler?.layoutManager = LinearLayoutManager(this.applicationContext)
                recycler?.adapter = mylistadadosadapter
                mylistadadosadapter.notifyDataSetChanged()


            }
            catch (e:Exception){
                // The dialog is closed first, so the error alert with the exception text is not
                // covered by it.
                progressobar.FecharDialog()
                veldetia.meualert(contexto,"Erro ao Listar Data Programação",e.toString(),"OK")
            }
            progressobar.FecharDialog()
            veldetia.meutoast(contexto,"Atualização Lista Data Programação Completada")
        }
        // This must stay after the listener is registered at 114 and after progressobar is
        // created. Otherwise the click would do nothing, or the handler would touch an
        // uninitialised lateinit field.
        findViewById<ImageView>(R.id.BtnAtualListDataProgr).performClick()
    }
}
