package dradevio.gigaflexinternet.ordembaixaemcampo

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import servidor.ServidorWeb

// Apoio dos testes: liga o servidor de teste, espera o trabalho assincrono e segue as telas como o app as abre.
object Apoio {
    fun iniciar() {
        servidorweb = "http://127.0.0.1:" + ServidorWeb.iniciar()
        servidormapas = servidorweb
        ServidorWeb.reiniciar()
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE")
    }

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

    fun entrar(usuario: String = "equipe01", senha: String = "senha01"): Menu {
        val login = abrir(Login::class.java)
        login.findViewById<EditText>(R.id.username).setText(usuario)
        login.findViewById<EditText>(R.id.password).setText(senha)
        clicar(login, R.id.btnlogin)
        return seguir(login)
    }

    fun ultimoToast(): String? = ShadowToast.getTextOfLatestToast()

    fun ultimoAlerta(): String? = ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString()
}
