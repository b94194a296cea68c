/*
 * Shows a list of termo aditivo programações read through OrdemServicoDAO. onCreate reads the team
 * id and name from the intent, fills the header texts and prepares the RecyclerView. The list is
 * filled only when the refresh image is tapped, because nothing in onCreate triggers that click.
 * The refresh handler shows the progress dialog, queries the DAO, wraps the rows in an adapter and
 * attaches it, then closes the dialog.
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
import ralsaRia.Adapter_ListaProgramacaoTermoAditivo
import ralsaRia.OrdemServicoDAO
import ralsaRia.classlistaprogramacaaotermoaditivo

class ListaProgramacaoTermoAditivo : AppCompatActivity() {
    lateinit var idequipe: String
    lateinit var nomeequipe: String

    lateinit var contexto: Context
    lateinit var progressobar: veldetia.MeuProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lista_programacao_termo_aditivo)
        // When an extra is missing, getStringExtra gives null and Kotlin's toString on null gives
        // the text "null". So the lateinit fields are always set, never left uninitialised.
        idequipe = intent.getStringExtra("idequipe").toString()
        nomeequipe = intent.getStringExtra("nomeequipe").toString()
        contexto=this
        // The dialog is built once here and reused by every refresh tap, which shows and closes it
        // each time.
        progressobar=veldetia.MeuProgressBar(contexto,"Aguarde...")

        findViewById<TextView>(R.id.txtdatahoje).setText("  Hoje: "+ veldetia.DataSistema())
        var v=findViewById<TextView>(R.id.txtnomeequipe)
        v.setText(nomeequipe)

        var r=findViewById<RecyclerView>(R.id.RecicleListaDataProgramacaoTermoAditivo)
        r.itemAnimator=DefaultItemAnimator()
        r=findViewById(R.id.RecicleListaDataProgramacaoTermoAditivo)
        // The three-column grid shows only until the first refresh, because the click handler
        // replaces it with a linear layout.
        r.layoutManager=GridLayoutManager(this,3)

        findViewById<ImageView>(R.id.BtnSairListDataProgrTermoAditivo).setOnClickListener {
            finish()
        }

        findViewById<ImageView>(R.id.BtnAtualListDataProgrTermoAditivo).setOnClickListener {
            progressobar.ShowDialog()
            try {
                // On the main thread, the DAO is built, the query run and the adapter attached in
                // this order. Any exception from these steps goes to the catch below.
                var bd= OrdemServicoDAO(contexto)

                val mlista: ArrayList<classlistaprogramacaaotermoaditivo> = bd.listarprogramacoestermoaditivo()
                var mylistadadosadapter = Adapter_ListaProgramacaoTermoAditivo(mlista)
                val recycler = findViewById<RecyclerView>(R.id.RecicleListaDataProgramacaoTermoAditivo)
                recycler?.layoutManager = LinearLayoutManager(this.applicationContext)
                recycler?.adapter = mylistadadosadapter
                mylistadadosadapter.notifyDataSetChanged()


            }
            catch (e:Exception){
                // On failure, the dialog is closed before the alert, so the alert is not left
                // behind the progress dialog. The alert shows the exception's toString text.
                progressobar.FecharDialog()
                veldetia.meualert(contexto,"Erro ao Listar Programação Os",e.toString(),"OK")
            }
            progressobar.FecharDialog()
            veldetia.meutoast(contexto,"Atualização Lista Completada Os")
        }

    }
}
