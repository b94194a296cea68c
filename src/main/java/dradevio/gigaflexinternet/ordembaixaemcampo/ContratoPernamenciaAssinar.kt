/*
 * Runs the same signature flow as ClienteAssinar, but for a permanence contract. The drawing is
 * stored and read through OrdemServicoDAO under the combination of idequipe, dataprogramacao and
 * termoadesao taken from the launching intent. Save passes the gerabase64 output to
 * GravarAssinaturaContratoPermanencia and returns it in the assinaturabase64 result extra; clear
 * stores and returns an empty string. The context passed around is the package-level contexto
 * declared in ClienteAssinar.kt. onCreate points it at this activity before building the DAO, so
 * every handler depends on onCreate having run.
 */
package dradevio.gigaflexinternet.ordembaixaemcampo

import VeldeTia.veldetia
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import ralsaRia.OrdemServicoDAO
import ralsaRia.SignatureView
import androidx.appcompat.app.AppCompatActivity

class ContratoPernamenciaAssinar : AppCompatActivity() {
    /**
     * Built in onCreate from contexto. Every read and write of the contract signature goes through
     * it.
     */
    lateinit var classordemdao: OrdemServicoDAO
    lateinit var meudesenho: SignatureView
    /**
     * Together these three intent values identify which contract signature is written and read.
     */
    lateinit var idequipe:String
    lateinit var dataprogramacao: String
    lateinit var termoadesao: String
    fun salvarassinatura( c: Context){
        var assinaturacliente  = this.meudesenho.gerabase64()

        // An empty encoding is rejected with an alert and leaves the result untouched.
        if ( assinaturacliente == ""){
            veldetia.meualert(c,"Salvar Assinatura", "Assine antes de Salvar","OK")
        }else{
            try {
                classordemdao.GravarAssinaturaContratoPermanencia(contexto,
                    idequipe,
                    dataprogramacao,
                    termoadesao,
                    assinaturacliente)
                // Volta com a assinatura
                var retorno = Intent()
                retorno.putExtra("assinaturabase64", assinaturacliente)
                // Reached only when the DAO call returned normally, so the caller never receives a
                // signature whose store call threw.
                this.setResult(Activity.RESULT_OK, retorno)
            }catch (e:Exception){
                veldetia.meualert(c,"Erro Salvando Assinatura",
                    "Assine antes de Salvar (${e.toString()})","OK")
            }
        }


    }
    fun zerarassinatura( c: Context){
        // Clearing happens first, so the canvas is blank even if the empty-string write throws.
        this.meudesenho.clear()

        try {
            classordemdao.GravarAssinaturaContratoPermanencia(contexto,
                idequipe,
                dataprogramacao,
                termoadesao,
                "")
            // Volta sem a assinatura
            this.setResult(Activity.RESULT_OK, Intent().putExtra("assinaturabase64", ""))
        }catch (e:Exception){
            veldetia.meualert(c,"Zerando Assinatura", e.toString(),"OK")
        }


    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.toolbar_menu_assinatura, menu)

        return super.onCreateOptionsMenu(menu)
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Handle item selection
        return when (item.itemId) {
            R.id.salvarassinatura -> {
                salvarassinatura(contexto)
                true

            }
            R.id.sairrassinatura -> {
                finish()
                true
            }
            R.id.zerarassinatura ->{
                zerarassinatura(contexto)
                true

            }
            R.id.verassinaturasalva ->{
                verassinaturasalvabd(contexto)
                true

            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    fun ZerarBitmap(){

    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        this.meudesenho =  SignatureView(this, null)
        setContentView(meudesenho)
        // Must come before the DAO construction below, which reads contexto. It also overwrites
        // the value ClienteAssinar set.
        contexto = this // Pego a classe
        classordemdao = OrdemServicoDAO(contexto)
        // A missing extra yields the text null, which then becomes part of the lookup key.
        idequipe = intent.getStringExtra("idequipe").toString()
        termoadesao = intent.getStringExtra("termoadesao").toString()
        dataprogramacao = intent.getStringExtra("dataprogramacao").toString()
        val myToolbar = supportActionBar!!
        myToolbar.setTitle("ASSINAR CONTRATO PERMANÊNCIA- CONTRATO:"+ termoadesao)
        myToolbar.setSubtitle("Assinatura do Cliente")

    }

    fun verassinaturasalvabd(contexto: Context){
        var assinatura = classordemdao.buscaassinaturacontratopernamencia(contexto,
            idequipe,
            dataprogramacao,
            termoadesao)
            // Null and empty results show the same not-signed alert. Errors while showing a stored
            // image are reported in an alert instead of propagating.
            if (assinatura != null){
                if (assinatura.length == 0){
                    veldetia.meualert(contexto, "Buscando Assinatura", "Cliente ainda Não Assinou" , "ok")
                }else{
                    try{
                        veldetia.meudialogfragmentverimg(contexto,
                            "Assinatura do Cliente Salva",
                            assinatura)
                    }catch (e: Exception){
                        veldetia.meualert(contexto,
                            "Erro ao Imputar Imagem" ,
                            e.toString(),
                            "ok")
                    }

                }

            }else{
                veldetia.meualert(contexto,
                    "Buscando Assinatura",
                    "Cliente ainda Não Assinou",
                    "ok")
            }

    }

}
