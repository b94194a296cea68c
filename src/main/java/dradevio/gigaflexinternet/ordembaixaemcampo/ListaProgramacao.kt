/*
 * Lists the schedules returned by OrdemServicoDAO.listarprogramacoes in a RecyclerView. onCreate
 * sets up the progress dialog, shows today's date, and wires an exit button and a refresh button.
 * Each press of refresh builds a new DAO and a new adapter, and replaces the starting three-column
 * grid with a linear list. No intent extras are read, and the query takes no arguments.
 */
package dradevio.gigaflexinternet.ordembaixaemcampo

import VeldeTia.veldetia

import android.content.Context
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.activity_lista_programacao.*

import ralsaRia.Adapter_ListaProgramacao
import ralsaRia.OrdemServicoDAO

class ListaProgramacao : AppCompatActivity() {


    lateinit var contexto: Context
    lateinit var progressobar: veldetia.MeuProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lista_programacao)

        contexto = this
        val context: Context = contexto

        progressobar = veldetia.MeuProgressBar(contexto, "Aguarde...")
        txtdatahoje.setText("  Hoje: " +  veldetia.DataSistema())

        RecicleListaProgramacao.setItemAnimator(DefaultItemAnimator())
        RecicleListaProgramacao.setLayoutManager(GridLayoutManager(context, 3))



        BtnSairListProgr.setOnClickListener {

            finish()
        }

        BtnAtualListProgr.setOnClickListener {

            // The dialog covers the whole load, which runs on the UI thread inside this click
            // handler.
            this.progressobar.ShowDialog()

            try {

                val ordemServicoDAO = OrdemServicoDAO(contexto)

                // A new DAO is built on every press, so each refresh reads fresh data instead of
                // reusing an earlier list.
                val listaprogramacoes = ordemServicoDAO.listarprogramacoes()
                val adapterprogramacoes = Adapter_ListaProgramacao(listaprogramacoes)
                RecicleListaProgramacao?.setLayoutManager(LinearLayoutManager(applicationContext))
                RecicleListaProgramacao?.adapter = adapterprogramacoes
                adapterprogramacoes.notifyDataSetChanged()


            } catch (ex: Exception) {
                this.progressobar.FecharDialog()
                // The error text shown is the exception's full toString(), including its class
                // name.
                veldetia.meualert(contexto, "Erro ao Listar Programação Os",  ex.toString(), "OK")
            }

            // This runs whether or not the load threw, so the success toast also appears after an
            // error alert.
            this.progressobar.FecharDialog()
            veldetia.meutoast(contexto, "Atualização Lista Completada Os")
        }

        // Fires the refresh handler once so the list is filled when the screen opens.
        BtnAtualListProgr.performClick()
    }


}
