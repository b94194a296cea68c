/*
 * Shows a full-screen SignatureView where the customer signs an addendum, identified by the
 * idbanco and termoaditivonumero intent extras. Every action comes from the toolbar menu. Saving
 * stores the drawing's base64 through veldetia under idbanco and sets it as the result. Clearing
 * wipes both the view and the stored value. Viewing loads the stored value into a dialog. onCreate
 * must run first, since it creates meudesenho and sets contexto and idbanco.
 */
package dradevio.gigaflexinternet.ordembaixaemcampo

import VeldeTia.veldetia

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity

import ralsaRia.SignatureView

class TermoAditivoAssinar : AppCompatActivity() {
    lateinit var idbanco:String
    lateinit var termoaditivo:String
    lateinit var meudesenho:SignatureView
    /**
     * An empty base64 string counts as unsigned and only raises an alert. Otherwise the value is
     * stored before it goes into the result Intent, so a failed save skips setResult and shows the
     * exception text instead.
     */
    fun salvarassinatura(c:Context){
        val meudesenhobase64=meudesenho.gerabase64()
        if(meudesenhobase64==""){
            veldetia.meualert(c,"Salvar Assinatura","Assine antes de Salvar","OK")


        }else{
            try {
                var meuintente=Intent()
                veldetia.salvarAssinaturaTermoAditivo(contexto,idbanco,meudesenhobase64)
                meuintente.putExtra("assinaturabase64",meudesenhobase64)
                // This sets the result without finishing the activity; the caller receives it when
                // the activity later closes, for example through the exit item.
                setResult(AppCompatActivity.RESULT_OK, meuintente)
            }catch (e:Exception){
                veldetia.meualert(c,"Erro Salvando Assinatura","Assine antes de Salvar ("+e.toString()+")","OK")

            }
        }
    }
    /**
     * The canvas is cleared before the empty string is stored, so the view is blank even if the
     * store throws. After this, verassinaturasalvabd finds length 0 and reports that the customer
     * has not signed.
     */
    fun zerarassinatura(c:Context){
        meudesenho.clear()
        try {
            veldetia.salvarAssinaturaTermoAditivo(contexto, idbanco, "")
        }catch (e:Exception){
            veldetia.meualert(c,"Zerando Assinatura",e.toString(),"OK")
        }

    }
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = getMenuInflater()
        inflater.inflate(R.menu.toolbar_menu_assinatura, menu)
        return super.onCreateOptionsMenu(menu)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Handle presses on the action bar items
        return when (item.getItemId()) {
            R.id.sairrassinatura-> {
                finish()
                return true
            }
            R.id.salvarassinatura-> {
                salvarassinatura(contexto)
                return true
            }
            R.id.zerarassinatura-> {
                zerarassinatura(contexto)
                return true
            }
            R.id.verassinaturasalva-> {
                verassinaturasalvabd(contexto)
                return true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        meudesenho= SignatureView(this,null)
        setContentView(meudesenho)
        contexto=this

        // Kotlin's toString on a null String? returns the text "null", so a missing extra becomes
        // that literal instead of throwing.
        idbanco=intent.getStringExtra("idbanco").toString()
        termoaditivo=intent.getStringExtra("termoaditivonumero").toString()
        supportActionBar!!.setTitle("ASSINAR TERMO ADITIVO "+termoaditivo)

        supportActionBar!!.setSubtitle("Assinatura do Cliente")
    }
    /**
     * A null stored value and an empty one give the same "not signed" alert. Only a non-empty
     * value reaches the image dialog, and any failure there is caught and shown.
     */
    fun verassinaturasalvabd(contexto:Context){
        val assinatura= veldetia.buscarassinaturatermoaditivo(contexto,idbanco)
        if(assinatura==null){
            veldetia.meualert(contexto,"Buscando Assinatura","Cliente ainda Não Assinou","ok")
        }else if (assinatura.length==0){
            veldetia.meualert(contexto,"Buscando Assinatura","Cliente ainda Não Assinou","ok")
        }else{
            try {
                veldetia.meudialogfragmentverimg(contexto,"Assinatura do Cliente Salva",assinatura)
            }catch (e:Exception){
                veldetia.meualert(contexto,"Erro ao Imputar Imagem",e.toString(),"ok")
            }
        }
    }

    fun ZerarBitmap(){}

}
