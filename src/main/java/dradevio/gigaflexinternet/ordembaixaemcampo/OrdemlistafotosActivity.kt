/*
 * Lists the photos linked to one service order and opens the camera screen for that order.
 * onCreate copies the credentials, client name, order, order id, team id and scheduled date from
 * the intent extras into fields. Refresh first checks that the scheduled date matches dd-MM-yyyy,
 * then shows a progress dialog and loads classeordemfotos from OrdemServicoDAO.listarordemfotos
 * using the date, team and order. It binds the result through adapterordemlistafotos. The
 * photograph button passes those fields on to ordemfotografar, and refresh is clicked once when
 * the screen opens.
 */
package dradevio.gigaflexinternet.ordembaixaemcampo

import VeldeTia.veldetia

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import ralsaRia.OrdemServicoDAO
import ralsaRia.adapterordemlistafotos
import ralsaRia.classeordemfotos

class OrdemlistafotosActivity : AppCompatActivity() {
    lateinit var contexto: Context
    lateinit var progressobar: veldetia.MeuProgressBar
    var username: String = ""
    var password: String = ""
    /**
     * This placeholder is replaced in onCreate by the "nomecliente" extra, or by the text "null"
     * when that extra is absent.
     */
    var nomecliente: String = "AAAA"
    var ordem: String = ""
    var idordem: String = ""
    var idequipe: String = ""

    var dataprogramacao: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ordemlistafotos)
        this.contexto = this
        progressobar = veldetia.MeuProgressBar(contexto,"Aguarde...")

        // Each missing extra becomes the text "null" through toString, so the fields are never
        // null and the later date check fails on that text.
        username = intent.getStringExtra("username").toString()
        password = intent.getStringExtra("password").toString()
        nomecliente = intent.getStringExtra("nomecliente").toString()
        ordem = intent.getStringExtra("ordem").toString()
        idordem = intent.getStringExtra("idordem").toString()
        idequipe = intent.getStringExtra("idequipe").toString()
        dataprogramacao = intent.getStringExtra("dataprogramacao").toString()

        // DEFININDO O VALOR NA TEXTIEW
        findViewById<TextView>(R.id.textnomecliente).setText("Cliente: ${nomecliente}")
        findViewById<RecyclerView>(R.id.RecicleOrdemFotos).itemAnimator = DefaultItemAnimator()
        // The grid is replaced by a LinearLayoutManager on the first refresh, which runs at the
        // end of onCreate.
        findViewById<RecyclerView>(R.id.RecicleOrdemFotos).setLayoutManager(GridLayoutManager(contexto,3))


        //AQUI É DEFINIDO O ONCLICK DO ID BTNSAIR
        val btnsair: ImageView = findViewById(R.id.BtnSairFotografar)
        btnsair.setOnClickListener(
            object : View.OnClickListener{
                override fun onClick(view: View?) {
                    finish()
                }

            }
        )

        // EXECUTA AO CLIQUE SOBRE O BOTAO ATUALIZAR
        val btnatualizar: ImageView = findViewById(R.id.BtnAtualizar)
        btnatualizar.setOnClickListener(
            object : View.OnClickListener{
                override fun onClick(view: View?) {
                    // The scheduled date has to pass this pattern check before any database read;
                    // a failing date skips the load and shows the format alert.
                    if (veldetia.ValidaData("dd-MM-yyyy",dataprogramacao)){
                        progressobar.ShowDialog()
                    try{
                        var ordemservicodao : OrdemServicoDAO? = OrdemServicoDAO(contexto)
                        var listaimagens: ArrayList<classeordemfotos>? = null
                        // A null result makes the !! on the next line throw, which the catch
                        // reports in an alert.
                        listaimagens = ordemservicodao?.listarordemfotos(contexto,dataprogramacao,idequipe,ordem)
                        var adapter_lista_imagens: adapterordemlistafotos? = adapterordemlistafotos(listaimagens!!,contexto)
                        findViewById<RecyclerView>(R.id.RecicleOrdemFotos).also {
                            it?.layoutManager = LinearLayoutManager(applicationContext)
                        }
                        findViewById<RecyclerView>(R.id.RecicleOrdemFotos).also {
                            it?.adapter = adapter_lista_imagens
                        }
                        adapter_lista_imagens!!.notifyDataSetChanged()

                    }catch (e: Exception){
                        // Closes the dialog before the alert so the alert is not left behind the
                        // progress overlay.
                        progressobar.FecharDialog()
                        veldetia.meualert(contexto,"Erro ao Listar os",e.toString(),"OK")
                    }}else{
                        veldetia.meualert(contexto,"Erro ao Imputar data Programacao","Informe no Formato DD-MM-YYYY","OK")
                    }
                    // These two lines run after every branch, whether the load succeeded, threw or
                    // the date was rejected, so the dialog is always closed and the toast always
                    // shown.
                    progressobar.FecharDialog()
                    veldetia.meutoast(contexto,"Atualização Lista Completada")
                }

            }
        )

        // CRIA O EVENTLISTERNE E PASSA OS DADOS PARA TELA DE TIRAR FOTOS
        val btnfotografar : ImageView = findViewById(R.id.btnfotografar)
        btnfotografar.setOnClickListener(
            object : View.OnClickListener{
                override fun onClick(view: View?) {

                    val origemview = view!!.context
                    // Forwards six of the extras read in onCreate; idordem is not among them.
                    val intent = Intent(this@OrdemlistafotosActivity, ordemfotografar::class.java)
                    intent.putExtra("username",username)
                    intent.putExtra("password",password)
                    intent.putExtra("nomecliente",nomecliente)
                    intent.putExtra("idequipe",idequipe)
                    intent.putExtra("dataprogramacao",dataprogramacao)
                    intent.putExtra("ordem",ordem)

                    startActivity(intent)
                }

            }
        )
        // Triggers the refresh listener synchronously so the photo list loads when the screen
        // first opens.
        btnatualizar.performClick()


    }
}
