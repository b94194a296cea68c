/*
 * Main menu screen of the field-work app. onCreate copies the login extras into the top-level
 * variables at the end of the file, fills the header views and wires each image button to a
 * launcher method. It also sends a request for the team photo, whose reply arrives in
 * retornoJsonBuscaBase64FotoEquipe and is drawn into the round fototecnico image. The options menu
 * routes to the same launcher methods, so a button and a menu entry can open the same screen.
 * Every launcher reads the shared top-level variables, so onCreate must have filled them before
 * any launcher runs.
 */
package dradevio.gigaflexinternet.ordembaixaemcampo

import VeldeTia.veldetia
import VeldeTia.veldetia.DataSistema
import VeldeTia.veldetia.MeuProgressBar
import VeldeTia.veldetia.imputarbase64toimagemredonda
import VeldeTia.veldetia.meualert
import VeldeTia.veldetia.meutoast
import VeldeTia.veldetia.sendHTTPData
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.json.JSONObject
import ralsaRia.OrdemServicoDAO

class Menu : AppCompatActivity() {
    /**
     * Set to this in onCreate. Any method that uses it before onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var contexto: Context


    /**
     * Callback given to sendHTTPData. A null result is treated as a failed request: it shows an
     * alert and returns without touching the photo.
     */
    fun retornoJsonBuscaBase64FotoEquipe(result: String?) {

        if (result == null) {
            veldetia.meualert(
                contexto,
                "Buscar Foto Equipe",
                "Erro ao Buscar Foto Equipe",
                "Ok"
            )
            return
        }

        veldetia.meutoast(contexto, "Busca Foto Completada")
        val MinhaBarra = MeuProgressBar(contexto, "Aguarde...")
        MinhaBarra.FecharDialog()

        try {
            val jResult = JSONObject(result)
            // Both "sucesso" and "mensagemerro" are read before the status check, so the reply
            // must carry both keys even on success. A missing key throws JSONException, which the
            // outer catch shows as an alert.
            val retornoxml = jResult.getString("sucesso")
            val reotrnoexec = jResult.getString("mensagemerro")
            MinhaBarra.FecharDialog()

            // Only the exact string "ok" counts as success. For example,
            // {"sucesso":"erro","mensagemerro":"X"} goes to the else branch and shows X as a
            // toast.
            if (retornoxml == "ok") {


                try {
                    // Stored before decoding, so the string is kept even if building the image
                    // fails below.
                    base64PublicaFotoEquipe = jResult.getString("fotoequipebase64")

                    val fototecnico = findViewById<ImageView>(R.id.fototecnico)
                    imputarbase64toimagemredonda(contexto, fototecnico, base64PublicaFotoEquipe)


                } catch (e: Exception) {
                    // A decode or view failure is shown here as a toast and does not reach the
                    // outer alert.
                    meutoast(contexto, "erro ao Montar Foto Tecnico (" + e.toString() + ")")
                }



            } else {

                meutoast(contexto, reotrnoexec)

            }
        } catch (e: Exception) {
            veldetia.meualert(contexto, "Buscar Foto Equipe", e.toString(), "Ok")
        }


    }


    /**
     * Builds a JSON body with password, username and idequipe, posts it to the photo endpoint and
     * hands the reply to retornoJsonBuscaBase64FotoEquipe.
     */
    fun BuscaBase64FotoEquipeNoWebService(
        inpusername: String,
        inppassword: String,
        inpidequipe: String
    ) {
        // Cleared first, and only reassigned when the reply reports "ok". A failed request
        // therefore leaves it empty rather than holding an earlier photo.
        base64PublicaFotoEquipe = ""

        val parametros = JSONObject()
        parametros.put("password", inppassword)
        parametros.put("username", inpusername)
        parametros.put("idequipe", inpidequipe)

        val jsonparametro = parametros.toString()

        val caminhowebService =
            "${servidorweb}/app/android/Operacional_BuscaFotoequipebase64.php"

        val MinhaBarra = MeuProgressBar(contexto, "Aguarde...")
        MinhaBarra.ShowDialog()

        // The reply is delivered through the method reference, not returned here.
        sendHTTPData(contexto, caminhowebService, jsonparametro, this::retornoJsonBuscaBase64FotoEquipe)

        MinhaBarra.FecharDialog()

    }


    override fun onCreateOptionsMenu(menu: android.view.Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.toolbar_menu, menu)

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Every handled id returns true, which marks the click as consumed. Unknown ids fall through
     * to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            R.id.gigaflexnomapa -> {
                chamarcomoacharnossaempresa()
                return true
            }

            R.id.gigaflexcriartabelasbaixacampo -> {
                // Runs the same criartabelasbaisacampo call that onCreate makes, on demand from
                // the menu.
                val myDb = OrdemServicoDAO(contexto)
                myDb.criartabelasbaisacampo(contexto)
                return true
            }

            R.id.abrirordemservico -> {
                chamarordemservico()
                return true
            }

            R.id.enviarparaempresa -> {
                chamarenviarosempresa()
                return true
            }

            R.id.listagemprogramacaoos -> {
                chamarlistagemprogramacao()
                return true
            }

            R.id.listagemdataprogramacaoos -> {
                chamarlistagemdataprogramacao()
                return true
            }

            R.id.listagemProgramacaocontratos -> {
                chamarlistagemProgramacaocontratos()
                return true
            }

            R.id.listagemdataprogramacaocontratos -> {
                chamarlistagemdataprogramacaocontratos()
                return true
            }

            R.id.assinaturapelaempresa -> {
                // Only the exact value "S" opens the signature screen. For any other value the
                // click is still consumed but nothing happens.
                if (superusuario == "S") {
                    chamaassinaturaempresa()
                }

                return true
            }


            R.id.gigaflexgestaocontratos -> {

                chamagestaocontratos()
                return true
            }

            R.id.gigaflexgestaotermoaditivo -> {
                chamagestaotermoaditivo()
                return true
            }

            R.id.enviarmatapropaempresa -> {
                chamaenviomaterialapropriadoaempresa()
                return true
            }

            R.id.listagemdataprogramacaotermosaditivos -> {
                listagemdataprogramacaotermosaditivosaditivos()
                return true
            }

            R.id.listagemProgramacaotermosaditivos -> {
                chamalistagemProgramacaotermosaditivos()
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.menu_novo)

        // Botao sair

        val btnSairMenu = findViewById<ImageView>(R.id.BtnSairMenu)

        btnSairMenu.setOnClickListener { finish() }
        contexto = this
        // Calling toString on a missing extra yields the literal text "null", not an empty string.
        // A missing superusuario therefore becomes "null" and never equals "S".
        username = intent.getStringExtra("username").toString()
        password = intent.getStringExtra("password").toString()
        nomeequipe = intent.getStringExtra("nomeequipe").toString()
        idequipe = intent.getStringExtra("idequipe").toString()
        idusuario = intent.getStringExtra("idusuario").toString()
        superusuario = intent.getStringExtra("superusuario").toString()

        supportActionBar?.hide()

        // Must come after the credentials are read above, because it sends username, password and
        // idequipe.
        BuscaBase64FotoEquipeNoWebService(username, password, idequipe)

        val chamarestoquecomtecnico = findViewById<ImageView>(R.id.chamarestoquecomtecnico)
        chamarestoquecomtecnico.setOnClickListener {
            funchamarestoquecomtecnico()

        }


        val chamarordemervico = findViewById<ImageView>(R.id.chamarordemervico)
        chamarordemervico.setOnClickListener {
            chamarordemservico()

        }



        val chamarprogramacaoesordemservico =
            findViewById<ImageView>(R.id.chamarprogramacaoesordemservico)
        chamarprogramacaoesordemservico.setOnClickListener {
            chamarlistagemprogramacao()

        }


        val chamaprogramacoestecnico = findViewById<ImageView>(R.id.chamaprogramacoestecnico)
        chamaprogramacoestecnico.setOnClickListener {
            chamarlistagemdataprogramacao()

        }

        val chamargestaocontratos = findViewById<ImageView>(R.id.chamargestaocontratos)
        chamargestaocontratos.setOnClickListener {
            chamagestaocontratos()
        }




        val chamarprogramacaocontratos = findViewById<ImageView>(R.id.chamarprogramacaocontratos)
        chamarprogramacaocontratos.setOnClickListener {
            chamarlistagemProgramacaocontratos()

        }


        val chamarprogramacaocontratoecnico =
            findViewById<ImageView>(R.id.chamarprogramacaocontratoecnico)
        chamarprogramacaocontratoecnico.setOnClickListener {
            chamarlistagemdataprogramacaocontratos()

        }



        // aditivos

        val chamaraditivocontratual = findViewById<ImageView>(R.id.chamaraditivocontratual)
        chamaraditivocontratual.setOnClickListener {
            chamagestaotermoaditivo()
        }

        val chamarprogramacaoaditivos = findViewById<ImageView>(R.id.chamarprogramacaoaditivos)
        chamarprogramacaoaditivos.setOnClickListener {
            chamalistagemProgramacaotermosaditivos()
        }

        val chamarprogramacaoaditivostecnico =
            findViewById<ImageView>(R.id.chamarprogramacaoaditivostecnico)
        chamarprogramacaoaditivostecnico.setOnClickListener {
            listagemdataprogramacaotermosaditivosaditivos()
        }


        // The !! throws NullPointerException if the activity has no support action bar.
        val MinhaActionBar = supportActionBar!!
        MinhaActionBar.setTitle("Netexemplo - Baixa em Campo")


        // Shows nomeequipe followed by today's date from DataSistema in parentheses, for example
        // "Equipe A  (Hoje:<date>)".
        MinhaActionBar.subtitle = nomeequipe + "  (Hoje:" + DataSistema() + ")"
        MinhaActionBar.elevation = 4.0F


// definir textos principais do menu_novo

        val textnomeequipe = findViewById<TextView>(R.id.textnomeequipe)
        textnomeequipe.text = nomeequipe
        val textidequipe = findViewById<TextView>(R.id.textidequipe)
        textidequipe.text = idequipe

        val txtdatahoje = findViewById<TextView>(R.id.txtdatahoje)
        txtdatahoje.text = DataSistema()


        // Runs every time the activity is created, before any button can be pressed.
        val myDb = OrdemServicoDAO(contexto)
        myDb.criartabelasbaisacampo(contexto)


    }


    /**
     * Passes the full set of credential extras: username, password, nomeequipe, idequipe and
     * idusuario. The next few launchers follow the same pattern.
     */
    fun chamagestaocontratos() {

        val janela =
            Intent(this@Menu, GestaoContratos::class.java)

        janela.putExtra("username", username)
        janela.putExtra("password", password)
        janela.putExtra("nomeequipe", nomeequipe)
        janela.putExtra("idequipe", idequipe)
        janela.putExtra("idusuario", idusuario)

        startActivity(janela)
    }


    fun chamagestaotermoaditivo() {

        val janela =
            Intent(this@Menu, GestaoTermoAditivo::class.java)

        janela.putExtra("username", username)
        janela.putExtra("password", password)
        janela.putExtra("nomeequipe", nomeequipe)
        janela.putExtra("idequipe", idequipe)
        janela.putExtra("idusuario", idusuario)

        startActivity(janela)
    }


    fun chamaenviomaterialapropriadoaempresa() {

        val janela =
            Intent(this@Menu, GestaoMaterialApropriadoEnvioAEmpresa::class.java)

        janela.putExtra("username", username)
        janela.putExtra("password", password)
        janela.putExtra("nomeequipe", nomeequipe)
        janela.putExtra("idequipe", idequipe)
        janela.putExtra("idusuario", idusuario)

        startActivity(janela)
    }


    /**
     * Besides the credentials, passes today's date from DataSistema as "programacaoos".
     */
    fun funchamarestoquecomtecnico() {

        val janela =
            Intent(this@Menu, estoquecomtecnico::class.java)

        janela.putExtra("username", username)
        janela.putExtra("password", password)
        janela.putExtra("nomeequipe", nomeequipe)
        janela.putExtra("idequipe", idequipe)
        janela.putExtra("idusuario", idusuario)
        janela.putExtra("programacaoos", DataSistema())

        startActivity(janela)
    }


    fun chamarordemservico() {

        val janela = Intent(this@Menu, OrdemServico::class.java)
        janela.putExtra("username", username)
        janela.putExtra("password", password)
        janela.putExtra("nomeequipe", nomeequipe)
        janela.putExtra("idequipe", idequipe)
        janela.putExtra("idusuario", idusuario)
        this.startActivity(janela)
    }


    /**
     * Starts its screen with no extras.
     */
    fun chamarcomoacharnossaempresa() {
        val janela = Intent(this@Menu, comoacharnossaempresa::class.java)
        this.startActivity(janela)
    }

    fun chamarenviarosempresa() {
        val janela = Intent(this@Menu, GestaoEnvioOsAEmpresa::class.java)
        janela.putExtra("username", username)
        janela.putExtra("password", password)
        janela.putExtra("nomeequipe", nomeequipe)
        janela.putExtra("idequipe", idequipe)
        janela.putExtra("idusuario", idusuario)
        startActivity(janela)
    }


    /**
     * Unlike the other listing launchers, passes no idequipe or nomeequipe.
     */
    fun chamarlistagemprogramacao() {
        val janela = Intent(this@Menu, ListaProgramacao::class.java)
        this.startActivity(janela)
    }

    /**
     * Passes only idequipe and nomeequipe. Any exception while building or starting the intent is
     * shown in an alert instead of propagating.
     */
    fun chamarlistagemProgramacaocontratos() {
        try {
            val janela =
                Intent(
                    this@Menu,
                    ListaProgramacaoContratos::class.java
                )

            janela.putExtra("idequipe", idequipe)
            janela.putExtra("nomeequipe", nomeequipe)

            this.startActivity(janela)


        } catch (e: Exception) {
            meualert(
                contexto,
                "chamando programacao contratos",
                e.toString(),
                "OK"
            )
        }

    }

    /**
     * Passes only idequipe and nomeequipe, with no exception handling around startActivity.
     */
    fun chamarlistagemdataprogramacao() {
        val janela = Intent(
            this@Menu,
            ListarDataProgramacao::class.java
        )

        janela.putExtra("idequipe", idequipe)
        janela.putExtra("nomeequipe", nomeequipe)

        this.startActivity(janela)


    }


    fun chamarlistagemdataprogramacaocontratos() {
        val janela = Intent(
            this@Menu,
            ListarDataProgramacaoContratos::class.java
        )

        janela.putExtra("idequipe", idequipe)
        janela.putExtra("nomeequipe", nomeequipe)

        this.startActivity(janela)
    }

    /**
     * Reached only from the options menu, after the superusuario check in onOptionsItemSelected.
     */
    fun chamaassinaturaempresa() {

        try {


            val janela = Intent(
                this@Menu,
                empresaassinar::class.java
            )

            janela.putExtra("idequipe", idequipe)
            janela.putExtra("nomeequipe", nomeequipe)

            this.startActivity(janela)

        } catch (e: Exception) {
            // Uses this instead of contexto; after onCreate both refer to the same activity.
            meualert(this, "Assinatura do Responsavel pela Empresa", e.toString(), "OK")
        }

    }
    /**
     * Passes idequipe and nomeequipe. Exceptions while building or starting the intent are caught
     * and shown in an alert.
     */
    fun listagemdataprogramacaotermosaditivosaditivos() {

        try {
            val janela =
                Intent(
                    this@Menu,
                    ListarDataProgramacaoTermosAditivos::class.java
                )
            janela.putExtra("idequipe", idequipe)
            janela.putExtra("nomeequipe", nomeequipe)
            this.startActivity(janela)
        } catch (e: Exception) {
            meualert(this, "Camando Lista Prrogramação Aditivos do Tecnico", e.toString(), "OK")
        }


    }


    /**
     * Same extras and error handling as the contract listing launcher, for the term-addendum
     * programming list.
     */
    fun chamalistagemProgramacaotermosaditivos() {
        try {
            val janela = Intent(
                this@Menu,
                ListaProgramacaoTermoAditivo::class.java
            )

            janela.putExtra("idequipe", idequipe)
            janela.putExtra("nomeequipe", nomeequipe)

            this.startActivity(janela)


        } catch (e: Exception) {
            meualert(
                contexto,
                "chamando programacao termo aditivo",
                e.toString(),
                "OK"
            )
        }

    }


}

/**
 * Package-level variables that live as long as the process and can be read by any code in the
 * package. Each Menu.onCreate overwrites them from its intent extras.
 */
var nomeequipe = ""
var idequipe = ""
var username = ""
var password = ""
var idusuario = ""
var superusuario = ""
