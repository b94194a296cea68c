/*
 * Shows a team's name, id and today's date, and on each tap of the refresh icon loads the list
 * that OrdemServicoDAO returns for that team id into a RecyclerView. The team id and name arrive
 * as intent extras, and the id is the only input to the DAO query. The list starts empty in a
 * three-column grid, and each refresh swaps in a new adapter and a single-column linear layout. A
 * progress dialog wraps every load, and a failure shows an alert with the exception text.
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

import ralsaRia.Adapter_ListaDataProgramacaoTermosAditivos
import ralsaRia.OrdemServicoDAO

class ListarDataProgramacaoTermosAditivos : AppCompatActivity() {
    lateinit var idequipe:String
    lateinit var nomeequipe:String

    lateinit var progressobar: veldetia.MeuProgressBar

    lateinit var contexto: Context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_listar_data_programacao_termos_aditivos)
        // A missing extra turns into the literal string "null" through toString, so idequipe is
        // never null, and the header and the DAO query then use "null".
        idequipe = intent.getStringExtra("idequipe").toString()
        nomeequipe = intent.getStringExtra("nomeequipe").toString()

        val txtCampNomeEquipe:TextView = findViewById(R.id.txtnomeequipe)
        txtCampNomeEquipe.text = "$nomeequipe ($idequipe)"

        contexto = this
        // Created once here and reused by every refresh, so each show and close call acts on the
        // same dialog.
        progressobar = veldetia.MeuProgressBar(contexto, "Aguarde...")

        val LabelDataHoje: TextView = findViewById(R.id.txtdatahoje)
        LabelDataHoje.text = "  Hoje: "+ veldetia.DataSistema()

        findViewById<RecyclerView>(R.id.RecicleListaDataProgramacaoTermosAditivos)
            .itemAnimator = DefaultItemAnimator()
        // Applies only until the first refresh, which replaces it with a LinearLayoutManager.
        findViewById<RecyclerView>(R.id.RecicleListaDataProgramacaoTermosAditivos)
            .layoutManager= GridLayoutManager(this,3)

        val btnVoltar: ImageView = findViewById(R.id.btnvoltar)
        btnVoltar.setOnClickListener {
            finish()
        }

        // Atualiza Lista

        val ListaDataProgramacaoTermosAditivos: RecyclerView = findViewById(R.id.RecicleListaDataProgramacaoTermosAditivos)

        val BtnAtualListaTermosAditivos: ImageView = findViewById(R.id.BtnAtualListDataProgrTermosAditivos)
        // The DAO call returns the list directly inside the click listener, so the query runs on
        // the UI thread before the adapter is built.
        BtnAtualListaTermosAditivos.setOnClickListener {
            progressobar.ShowDialog()
            try {

                val dao = OrdemServicoDAO(contexto)
                val listaTermoIt = dao.listardataprogramacaotermosaditivos(contexto, idequipe)
                // A new adapter is created on every tap, and the previous one is replaced rather
                // than updated.
                val adapterListaTermos = Adapter_ListaDataProgramacaoTermosAditivos(listaTermoIt)
                ListaDataProgramacaoTermosAditivos.layoutManager= LinearLayoutManager(applicationContext)
                ListaDataProgramacaoTermosAditivos.adapter= adapterListaTermos
                adapterListaTermos.notifyDataSetChanged()

            } catch (e: Exception) {
                progressobar.FecharDialog()
                veldetia.meualert(contexto, "Erro ao Listar Data Programação Termo Aditivo", "$e","OK")
            }
            // Runs after both the success path and the catch, so on failure the dialog is closed a
            // second time and the toast still follows the alert.
            progressobar.FecharDialog()
            veldetia.meutoast(contexto, "Atualização Lista Data Programação Contratos Termo Aditivo" )
        }

    }
}
