/*
 * Lets the customer draw a signature on a full-screen SignatureView and, from the toolbar, save
 * it, clear it, view the stored copy or leave. Saving encodes the drawing with gerabase64, stores
 * it through veldetia.salvarAssinaturaCliente keyed by idbanco and returns it to the caller in the
 * assinaturabase64 result extra. Clearing stores and returns an empty string instead. onCreate
 * must run before any menu action, because it fills the package-level contexto and idbanco that
 * every handler reads.
 */
package dradevio.gigaflexinternet.ordembaixaemcampo

import VeldeTia.veldetia
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import ralsaRia.SignatureView
import androidx.appcompat.app.AppCompatActivity

/**
 * Package-level state written by onCreate. contexto is also read by ContratoPernamenciaAssinar, so
 * it holds whichever activity last ran onCreate.
 */
lateinit var contexto:Context
lateinit var assinaturacliente:String
lateinit var idbanco:String
lateinit var ordem:String

class ClienteAssinar : AppCompatActivity() {
    lateinit var meudesenho: SignatureView
    fun salvarassinatura( c: Context){
        var assinaturacliente  = this.meudesenho.gerabase64()

        // An empty encoding counts as no signature: the user is alerted and no result is set.
        if ( assinaturacliente == ""){
            veldetia.meualert(c,"Salvar Assinatura", "Assine antes de Salvar","OK")
        }else{
            try {
                 veldetia.salvarAssinaturaCliente(contexto, idbanco, assinaturacliente )
                // Volta com a assinatura
                var retorno = Intent()
                retorno.putExtra("assinaturabase64", assinaturacliente)
                // The result is set only after the store call returns without throwing. The
                // activity stays open and delivers the result once it finishes.
                this.setResult(Activity.RESULT_OK, retorno)
            }catch (e:Exception){
                veldetia.meualert(c,"Erro Salvando Assinatura",
                    "Assine antes de Salvar (${e.toString()})","OK")
            }
        }


    }
    fun zerarassinatura( c: Context){
        // The canvas is cleared before the store call, so it stays blank even if storing fails.
        this.meudesenho.clear()

        try {
            veldetia.salvarAssinaturaCliente(contexto, idbanco, "")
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
        contexto = this // Pego a classe
        // A missing extra becomes the text null through toString, so these fields are initialised
        // after this line in every case.
        idbanco = intent.getStringExtra("idbanco").toString()
        ordem = intent.getStringExtra("ordem").toString()
        // The !! throws if the activity's theme supplies no action bar.
        val myToolbar = supportActionBar!!
        myToolbar.setTitle("ASSINAR ORDEM SERVICO " + ordem)
        myToolbar.setSubtitle("Assinatura do Cliente")

    }
    fun verassinaturasalvabd(contexto: Context){
        var assinatura = veldetia.buscarassinaturaclientenobancco(contexto, idbanco)
        // A null result and an empty string both produce the same not-signed alert. Only non-empty
        // text reaches the image dialog.
        if (assinatura != null){
            if (assinatura.length == 0){
                veldetia.meualert(contexto, "Buscando Assinau", "Cliente ainda Não Assinou" , "ok")
            }else{
                try{

                    veldetia.meudialogfragmentverimg(contexto,"Assinatura do Cliente Salva",assinatura)
                }catch (e: Exception){
                    veldetia.meualert(contexto,"Erro ao Imputar Imagem" , e.toString(), "ok")
                }

            }

        }else{
            veldetia.meualert(contexto, "Buscando Assinau", "Cliente ainda Não Assinou", "ok")
        }
    }
}
