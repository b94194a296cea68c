/*
 * Captures a customer's signature for a membership term on a full-screen drawing view. onCreate
 * makes a SignatureView the whole content, reads the database id and the term number from the
 * intent, and titles the action bar. The toolbar menu drives the rest: clear, save, view the saved
 * copy, or exit. Saving turns the drawing into base64, stores it under idbanco through veldetia
 * and returns it to the caller as the activity result. Clearing stores an empty string under the
 * same id.
 */
package dradevio.gigaflexinternet.ordembaixaemcampo

import VeldeTia.veldetia

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity

import ralsaRia.SignatureView

class TermoAdesaoAssinar : AppCompatActivity() {
    lateinit var meudesenho: SignatureView
    lateinit var idbanco: String
    lateinit var termoadesao: String


    /**
     * Rejects an empty base64 from the view with a "sign first" alert and saves nothing.
     */
    fun salvarassinatura(c: Context){
        val conversao : String = meudesenho.gerabase64()

        if (conversao == ""){
            veldetia.meualert(c,"Salvar Assinatura","Assine antes de Salvar","OK")
        }else{
            try{
                veldetia.salvarAssinaturaTermoAdesao(contexto,idbanco,conversao)
                var intentretorno = Intent()
                intentretorno.putExtra("assinaturabase64",conversao)
                // Sets the result without finishing, so the caller receives "assinaturabase64"
                // only when the user leaves through the exit item or the back button.
                setResult(Activity.RESULT_OK, intentretorno)

            }catch (e: Exception){
                veldetia.meualert(c,"Erro Salvando Assinatura",
                    "Assine antes de Salvar ($e)","OK")
            }
        }

    }

    fun zerarassinatura(c: Context){
        meudesenho.clear()
        try{
            // Writing an empty string keeps the stored record in step with the cleared view, and
            // verassinaturasalvabd then reports "not signed" because it checks isNullOrEmpty.
            veldetia.salvarAssinaturaTermoAdesao(contexto,idbanco,"")

        }catch (e: Exception){
            veldetia.meualert(c,"Zerando Assinatura",e.toString(),"OK")
        }


    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.toolbar_menu_assinatura, menu)
        return super.onCreateOptionsMenu(menu)
    }



    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Each handled item returns true so the event is consumed; unknown items go to the
        // superclass.
        return when (item.itemId) {
            R.id.zerarassinatura -> {
                zerarassinatura(contexto)
                true
            }
            R.id.salvarassinatura -> {
                salvarassinatura(contexto)
                true
            }

            R.id.verassinaturasalva -> {
                this.verassinaturasalvabd(contexto)
                true
            }

            R.id.sairrassinatura -> {
                finish()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }
    fun ZerarBitmap(){

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view is built in code, so the attribute set passed is null.
        this.meudesenho = SignatureView(this,null)
        setContentView(meudesenho)
        contexto  = this
        idbanco =  intent.getStringExtra("idbanco").toString()
        termoadesao = intent.getStringExtra("termoadesaonumero").toString()
        // Obtém a referência da ActionBar
        supportActionBar!!.apply {
            this.setTitle("ASSINAR TERMO ADESÃO ${termoadesao}")
            this.setSubtitle("Assinatura do Cliente")
        }


    }
    fun verassinaturasalvabd(contexto: Context){
        var assinatura: String? = veldetia.buscarassinaturatermoadesao(contexto,idbanco)
        // Both null and empty count as "no signature", which matches what clearing stores.
        if (assinatura.isNullOrEmpty()){
            veldetia.meualert(contexto,"Buscando Assinatura","Cliente ainda Não Assinou","ok")
        }else{
            try {
                veldetia.meudialogfragmentverimg(contexto,"Assinatura do Cliente Salva",assinatura)
            }catch (e: Exception){
                veldetia.meualert(contexto,"Erro ao Imputar Imagem",e.toString(),"ok")
            }
        }
    }


}
