/*
 * Shows the materials applied to one service order that are to be sent to the company, for one
 * team and one scheduled date. onCreate reads the login, team, date and order number from the
 * launching intent and fills the header fields. It then wires a refresh button that checks the
 * date in txtprogramacaoos, asks OrdemServicoDAO for the matching materials and binds them to the
 * RecyclerView. The refresh is fired by code at the end of onCreate, so the extras must be read
 * before that point.
 */
package dradevio.gigaflexinternet.ordembaixaemcampo

import VeldeTia.veldetia

import android.content.Context
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.activity_gestao_material_apropriado_os_envio_aempresa.*

import ralsaRia.Adapter_Gestao_envio_Material_apropriado_Empresa
import ralsaRia.OrdemServicoDAO

class GestaoMaterialApropriadoOsEnvioAEmpresa : AppCompatActivity() {

    lateinit var contexto: Context
    lateinit var progressobar: veldetia.MeuProgressBar
    /**
     * These defaults last only until onCreate overwrites them from the intent.
     */
    var username = ""
    var password = ""
    var idequipe = "00"
    var dataprogramacao = ""
    var ordemservico = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gestao_material_apropriado_os_envio_aempresa)

        supportActionBar?.hide()

        contexto = this
        val context: Context = contexto

        progressobar = veldetia.MeuProgressBar(contexto, "Aguarde...")

        txtdatahoje.setText("  Hoje: " +  veldetia.DataSistema())

        RecicleEnvioMaterialApropriadoAEmpresa.setItemAnimator(DefaultItemAnimator())
        // This three-column grid lasts only until the refresh handler swaps in a linear layout.
        RecicleEnvioMaterialApropriadoAEmpresa.setLayoutManager(GridLayoutManager(context, 3))


        // nomeequipe and idusuario are the shared values declared in Menu.kt
        username = intent.getStringExtra("username").toString()
        // Calling toString() on a missing extra gives the text "null" instead of throwing, so each
        // of these fields ends up non-null.
        password = intent.getStringExtra("password").toString()
        nomeequipe = intent.getStringExtra("nomeequipe").toString()
        idequipe = intent.getStringExtra("idequipe").toString()
        idusuario = intent.getStringExtra("idusuario").toString()
        dataprogramacao = intent.getStringExtra("dataprogramacao").toString()
        ordemservico = intent.getStringExtra("ordemservico").toString()

        txtprogramacaoos.setText(dataprogramacao)
        textnomeequipe.setText(nomeequipe)
        textidequipe.setText(idequipe)


        BtnSairEnvioWebserviceEmpresa.setOnClickListener {
            finish()
        }

        BtnAtualizarRecicleVioEnvioWebservice.setOnClickListener {
            // The check reads the field's current text, not dataprogramacao, so any date the user
            // edits is what gets checked and queried.
            val checaprogramacao = veldetia.ValidaData("dd-MM-yyyy", txtprogramacaoos.text.toString())

            if (!checaprogramacao) {
                // For an invalid date only this alert appears and no query runs, but the closing
                // lines after the if still run.
                veldetia.meualert(contexto, "Erro ao Imputar data Programacao", "Informe no Formato DD-MM-YYYY", "OK")
            } else {

                this.progressobar.ShowDialog()

                try {
                    val ordemServicoDAO = OrdemServicoDAO(contexto)
                    // The query is filtered by the order number and team id from the intent, plus
                    // the date typed in the field.
                    val listamateriais = ordemServicoDAO.ListamaterialapropriadoOrdemEnvioEmpresa(context, ordemservico,idequipe, txtprogramacaoos.text.toString())
                    val adaptermateriais = Adapter_Gestao_envio_Material_apropriado_Empresa(listamateriais)
                    RecicleEnvioMaterialApropriadoAEmpresa?.setLayoutManager(LinearLayoutManager(applicationContext))
                    RecicleEnvioMaterialApropriadoAEmpresa?.adapter = adaptermateriais
                    adaptermateriais.notifyDataSetChanged()


                } catch (ex: Exception) {

                    this.progressobar.FecharDialog()
                    veldetia.meudialogfragment(contexto, "Erro ao Listar os", ex.toString())
                }

            }

            // This runs after both branches and after the catch, so the toast appears even after a
            // date error or a failed load.
            this.progressobar.FecharDialog()
            veldetia.meutoast(contexto, "Atualização Lista Completada")

        }

        // Loads the list once when the screen opens, using the extras read above.
        BtnAtualizarRecicleVioEnvioWebservice.performClick()

    }
}
