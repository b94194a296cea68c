/*
 * Shows a report of the service orders stored under the id passed in the "idbanco" extra. onCreate
 * fills the header with today's date and the team name, wires an exit button and a refresh button,
 * and then clicks refresh once so the list loads as soon as the screen opens. Refresh builds an
 * OrdemServicoDAO on this activity, asks it for the orders of idbanco and binds them to the
 * RecyclerView through AdapterOrdemServicoRelatorio. Any exception on that path is shown in an
 * alert instead of being thrown. The activity also publishes itself in a top-level Context
 * variable and has helpers to check and request external storage access.
 */
package dradevio.gigaflexinternet.ordembaixaemcampo

import VeldeTia.veldetia

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import ralsaRia.AdapterOrdemServicoRelatorio
import ralsaRia.OrdemServicoDAO
import ralsaRia.Ordem_classe_campos

class OrdemServicoRelatorio : AppCompatActivity() {
    lateinit var idbanco: String
    lateinit var contexto: Context
    /**
     * Returns true only when both read and write external storage are granted; otherwise it starts
     * the system request and returns false at once, because the user's answer arrives later, so a
     * caller has to check again afterwards.
     */
    fun checkPermission(): Boolean {
        return if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            true
        } else {
            requerepermissao()
            false
        }
    }

    fun retornoenvioemail(enviou: Boolean) {

    }

    fun requerepermissao(){
        // Asks for both permissions in one dialog under request code 1.
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ordem_servico_relatorio)
        //ESCONDENDO A ACTIONBAR
        if (supportActionBar != null) {
            supportActionBar?.hide()
        }
        contexto = this
        // Exposes this activity through the top-level variable; it keeps pointing here until
        // another onCreate of this class assigns it again.
        contexoordemservicorelatorio = contexto
        //COLOCANDO A DATA DE HOJE
        val txtdatahoje: TextView = findViewById<TextView>(R.id.txtdatahoje)
        txtdatahoje.setText("  Hoje: ${veldetia.DataSistema()}")
        //ANIMOS A RECYCLE VIEW E O LAYOUT MANAGER
        val recyclerView =  findViewById<RecyclerView>(R.id.RecicleOrdemServicoRelatorio)
        recyclerView.itemAnimator = DefaultItemAnimator()
        val recycleviewuser =  findViewById(R.id.RecicleOrdemServicoRelatorio) as RecyclerView
        // This three-column grid is only in effect until the first refresh, which swaps in a
        // LinearLayoutManager; that refresh runs at the end of onCreate.
        recycleviewuser.layoutManager = GridLayoutManager(contexto,3)
        //CARREGANDO O VALOR DO ID
        idbanco =  intent.getStringExtra("idbanco").toString()
        val textnomeequipe =  findViewById<TextView>(R.id.textnomeequipe)
        textnomeequipe.setText(nomeequipe)

        // DEFININDO O LISTERNER DO ITEM SAIR
        val btnsair: ImageView = findViewById(R.id.BtnSairPROs)
        btnsair.setOnClickListener(
            object : View.OnClickListener{
                override fun onClick(view: View?) {
                    finish()
                }

            }
        )
        val btnatualizarrelatorio: ImageView = findViewById(R.id.BtnAtualizar)
        btnatualizarrelatorio.setOnClickListener(
            object : View.OnClickListener{
                override fun onClick(view: View?) {
                    try{
                        var ordemservicodao : OrdemServicoDAO? = OrdemServicoDAO(contexto)
                        var listarelatorio : ArrayList<Ordem_classe_campos>? = null
                        // The DAO is built on every click, so each refresh reads the current
                        // stored data.
                        listarelatorio = ordemservicodao?.listarOsPeloId(idbanco)
                        // If the DAO returns null, the !! throws a NullPointerException, which the
                        // catch below turns into an alert.
                        var adapter_relatorio: AdapterOrdemServicoRelatorio? = AdapterOrdemServicoRelatorio(listarelatorio!!,contexto)
                        findViewById<RecyclerView>(R.id.RecicleOrdemServicoRelatorio).also {
                            it?.layoutManager = LinearLayoutManager(applicationContext)
                        }
                        findViewById<RecyclerView>(R.id.RecicleOrdemServicoRelatorio).also {
                            it?.adapter = adapter_relatorio
                        }
                        // Redraws the list from the adapter that was attached just above.
                        adapter_relatorio!!.notifyDataSetChanged()

                    }catch (e: Exception){
                        veldetia.meualert(contexto,"Erro ao Listar os",e.toString(),"OK")
                    }

                }

            }
        )
        // Runs the refresh listener synchronously on the main thread so the report is filled when
        // the screen first appears.
        btnatualizarrelatorio.performClick()

    }

}

/**
 * Top-level, so any code in the package can read it; reading it before the first onCreate of this
 * activity throws because it is lateinit.
 */
lateinit var contexoordemservicorelatorio: Context
