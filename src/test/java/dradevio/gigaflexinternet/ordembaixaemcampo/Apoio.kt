package dradevio.gigaflexinternet.ordembaixaemcampo

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ralsaRia.OrdemServicoDAO
import servidor.ServidorWeb
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket

// Apoio dos testes: liga o servidor de teste, espera o trabalho assincrono e segue as telas como o app as abre.
object Apoio {
    fun iniciar() {
        servidorweb = "http://127.0.0.1:" + ServidorWeb.iniciar()
        servidormapas = servidorweb
        ServidorWeb.reiniciar()
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE")
    }

    // Um servidor que responde a tudo com uma pagina de erro (HTTP 500), em vez de JSON.
    private val paginaDeErro by lazy {
        HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { ex -> "<html>Erro</html>".toByteArray().let { ex.sendResponseHeaders(500, it.size.toLong()); ex.responseBody.use { s -> s.write(it) } } }
            start()
        }
    }

    // Roda o passo com o app apontado para uma porta sem servidor (ou para a pagina de erro) e volta ao servidor de teste.
    fun <T> semServidor(comErro: Boolean = false, passo: () -> T): T {
        val antes = servidorweb
        servidorweb = "http://127.0.0.1:" + if (comErro) paginaDeErro.address.port else ServerSocket(0).use { it.localPort }
        try { return passo() } finally { servidorweb = antes }
    }

    // O "Aguarde..." de MeuProgressBar ainda aberto.
    fun aguardando() = ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text == "Aguarde..." }

    fun esperar(condicao: () -> Boolean) {
        val fim = System.currentTimeMillis() + 15000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condicao()) return
            check(System.currentTimeMillis() < fim) { "tempo esgotado" }
            Thread.sleep(20)
        }
    }

    fun <T : Activity> abrir(classe: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(classe, intent).setup().get()

    // Abre a atividade que a tela anterior pediu, com a intent que ela montou.
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> seguir(origem: Activity): T {
        var intent: Intent? = null
        esperar { intent = shadowOf(origem).nextStartedActivity; intent != null }
        return Robolectric.buildActivity(Class.forName(intent!!.component!!.className) as Class<T>, intent).setup().get()
    }

    fun clicar(tela: Activity, id: Int) = tela.findViewById<View>(id).performClick()

    fun texto(tela: Activity, id: Int) = tela.findViewById<TextView>(id).text.toString()

    fun texto(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    fun visivel(tela: Activity, id: Int) = tela.findViewById<View>(id).visibility == View.VISIBLE

    // Mede e dispoe a lista como o aparelho faria antes do toque.
    fun lista(tela: Activity, id: Int): RecyclerView = tela.findViewById<RecyclerView>(id).also {
        esperar { true }
        it.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        it.layout(0, 0, 480, 4000)
    }

    fun linha(tela: Activity, id: Int, posicao: Int = 0): View = lista(tela, id).findViewHolderForAdapterPosition(posicao)!!.itemView

    // Como o toque na lista do spinner: a selecao refaz o layout e o aviso de item escolhido vem pelo looper.
    fun escolher(tela: Activity, id: Int, posicao: Int) {
        tela.findViewById<Spinner>(id).setSelection(posicao, false)
        esperar { true }
    }

    // Responde "Sim" ao ultimo dialogo (do androidx ou do android).
    fun confirmar() {
        val d = ShadowDialog.getLatestDialog()
        if (d is androidx.appcompat.app.AlertDialog) d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        else (d as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        esperar { true }
    }

    // Desenha um traco com o dedo na tela de assinatura.
    fun desenhar(tela: Activity) {
        val desenho = tela.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        desenho.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        desenho.layout(0, 0, 400, 300)
        for ((acao, x) in listOf(MotionEvent.ACTION_DOWN to 20f, MotionEvent.ACTION_MOVE to 200f, MotionEvent.ACTION_UP to 380f))
            desenho.dispatchTouchEvent(MotionEvent.obtain(0, 0, acao, x, 150f, 0))
    }

    // Abre a assinatura pelo botao, assina, salva pelo menu e devolve o resultado a tela de origem.
    fun assinar(origem: Activity, botao: Int, antes: (Activity) -> Unit = {}): Activity {
        clicar(origem, botao)
        val tela = seguir<Activity>(origem)
        antes(tela)
        desenhar(tela)
        shadowOf(tela).clickMenuItem(R.id.salvarassinatura)
        assertEquals(Activity.RESULT_OK, shadowOf(tela).resultCode)
        shadowOf(origem).receiveResult(tela.intent, Activity.RESULT_OK, shadowOf(tela).resultIntent)
        return tela
    }

    fun entrar(usuario: String = "equipe01", senha: String = "senha01"): Menu {
        val login = abrir(Login::class.java)
        login.findViewById<EditText>(R.id.username).setText(usuario)
        login.findViewById<EditText>(R.id.password).setText(senha)
        clicar(login, R.id.btnlogin)
        return seguir(login)
    }

    // Menu -> OrdemServico: baixa as ordens e tabelas do dia e atualiza a lista.
    fun baixarOrdens(menu: Menu = entrar()): OrdemServico {
        clicar(menu, R.id.chamarordemervico)
        val os = seguir<OrdemServico>(menu)
        clicar(os, R.id.btnBuscarOsNoWebService)
        val dao = OrdemServicoDAO(os)
        val hoje = ServidorWeb.data()
        esperar { ServidorWeb.enviados.size == 9 }
        esperar {
            dao.listar(hoje, "101").size == 2 && dao.listarresultado().size == 4 && dao.listarmotivonaorealizacao().size == 4 &&
                dao.listaratdordem_problemaidentificad().size == 4 && dao.listaratdordem_tiporedecliente().size == 4 &&
                dao.listarordemtitulo(os, hoje, "101").size == 3 && dao.listarordemsubtitulo(os, hoje, "101", "2").size == 3
        }
        clicar(os, R.id.BtnAtualizar)
        return os
    }

    // Toca a linha da ordem; responde "Sim" a pergunta do acompanhante quando ela aparece.
    fun abrirOrdem(os: OrdemServico, posicao: Int): ActivityBaixarOrdemServico {
        linha(os, R.id.RecicleOrdemServico, posicao).performClick()
        esperar { true }
        if (ultimoAlerta()?.startsWith("Acompanhante") == true) confirmar()
        return seguir(os)
    }

    fun ultimoToast(): String? = ShadowToast.getTextOfLatestToast()

    // meualert usa o AlertDialog do androidx: a mensagem fica em android.R.id.message
    fun ultimoAlerta(): String? = ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString()
}
