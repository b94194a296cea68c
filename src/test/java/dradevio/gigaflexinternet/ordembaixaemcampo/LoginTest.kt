/*
 * Tests of the login screen. Empty fields are refused locally, in username-then-password order. A
 * valid login opens the menu with the team's data. A wrong password shows the server's message,
 * and an unreachable server shows a connection failure; in both cases no next activity is started.
 */
package dradevio.gigaflexinternet.ordembaixaemcampo

import android.widget.EditText
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.abrir
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.clicar
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.esperar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servidor.ServidorWeb

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Before fun inicio() = Apoio.iniciar()

    @Test fun camposVaziosMostramSuasMensagensSemChamarOServidor() {
        val login = abrir(Login::class.java)
        clicar(login, R.id.btnlogin)
        assertEquals("Informe Seu Nome de Usuario", Apoio.ultimoToast())
        login.findViewById<EditText>(R.id.username).setText("equipe01")
        clicar(login, R.id.btnlogin)
        assertEquals("Informe Sua Senha Pessoal", Apoio.ultimoToast())
        // Zero requests on ServidorWeb shows both checks run before any network call.
        assertEquals(0, ServidorWeb.pedidos)
    }

    @Test fun loginCorretoAbreMenuComOsDadosDaEquipe() {
        val menu = Apoio.entrar()
        assertEquals("Equipe Alfa", menu.intent.getStringExtra("nomeequipe"))
        assertEquals("101", menu.intent.getStringExtra("idequipe"))
        // nomeusuariologado is a top-level value of this package that holds the user name after
        // the login.
        assertEquals("equipe01", nomeusuariologado)
    }

    @Test fun senhaErradaMostraAMensagemDoServidor() {
        val login = abrir(Login::class.java)
        login.findViewById<EditText>(R.id.username).setText("equipe01")
        login.findViewById<EditText>(R.id.password).setText("errada")
        clicar(login, R.id.btnlogin)
        esperar { Apoio.ultimoToast() == "Senha Inválida" }
        // No started activity means the menu was never opened after the refused password.
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test fun servidorForaDoArMostraFalhaNaConexao() {
        val login = abrir(Login::class.java)
        login.findViewById<EditText>(R.id.username).setText("equipe01")
        login.findViewById<EditText>(R.id.password).setText("senha01")
        Apoio.semServidor {
            clicar(login, R.id.btnlogin)
            esperar { Apoio.ultimoToast() == "Falha na Conexao..." }
        }
        assertNull(shadowOf(login).nextStartedActivity)
    }
}
