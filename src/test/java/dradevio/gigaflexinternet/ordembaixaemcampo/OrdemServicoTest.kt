/*
 * Order-of-service tests plus ApoioOs, the steps for filling in an order that GestaoEnvioOsTest
 * also uses. They check the menu's team data, date and round photo, the download of the day's two
 * orders, and that every lookup reports its failure and closes the waiting indicator when the
 * server returns an error page or is down. Dates here come from ApoioOs.hoje, the system date,
 * rather than from the server.
 */
package dradevio.gigaflexinternet.ordembaixaemcampo

import VeldeTia.veldetia
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.Spinner
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.abrir
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.baixarOrdens
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.clicar
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.escolher
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.esperar
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.linha
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.lista
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.seguir
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.texto
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.ultimoAlerta
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import ralsaRia.OrdemServicoDAO

// Passos da baixa usados so pelos testes de ordem de servico.
object ApoioOs {
    /**
     * A getter, so the system date is read again on each use.
     */
    val hoje: String get() = veldetia.DataSistema()

    // Abre o relatorio da ordem e toca nele para salva-lo como imagem.
    fun salvarRelatorio(baixa: ActivityBaixarOrdemServico): OrdemServicoRelatorio {
        clicar(baixa, R.id.BtnRelatorioOrdemServico)
        val relatorio: OrdemServicoRelatorio = seguir(baixa)
        linha(relatorio, R.id.RecicleOrdemServicoRelatorio).performClick()
        return relatorio
    }

    // Preenche o atendimento (resultado 1, problema 1 quando pedido, rede 1, 08:30 a 10:15) e grava.
    fun preencherEGravar(baixa: ActivityBaixarOrdemServico, problema: Int = 1) {
        baixa.findViewById<RadioButton>(R.id.radioatendidopeloassinantesim).isChecked = true
        escolher(baixa, R.id.spinnerreultado, 1)
        // The problem spinner is set only when the screen has it enabled; otherwise it is left
        // untouched.
        if (baixa.findViewById<Spinner>(R.id.spinnerproblemaidentificado).isEnabled) escolher(baixa, R.id.spinnerproblemaidentificado, problema)
        escolher(baixa, R.id.spinnertiporedecliente, 1)
        escolher(baixa, R.id.spinnerhorachegada, 8)
        escolher(baixa, R.id.spinnerminutochegada, 30)
        escolher(baixa, R.id.spinnerhorasaida, 10)
        escolher(baixa, R.id.spinnerminutosaida, 15)
        baixa.findViewById<EditText>(R.id.txtobservacao).setText("Instalado e testado")
        clicar(baixa, R.id.BtnGravarAtendimento)
        esperar { true }
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OrdemServicoTest {
    @Before fun inicio() = Apoio.iniciar()

    @Test fun menuMostraAEquipeAFotoRedondaECriaAsTabelas() {
        val menu = Apoio.entrar()
        assertEquals("Equipe Alfa", texto(menu, R.id.textnomeequipe))
        assertEquals("101", texto(menu, R.id.textidequipe))
        assertEquals(ApoioOs.hoje, texto(menu, R.id.txtdatahoje))
        esperar { menu.findViewById<ImageView>(R.id.fototecnico).drawable is RoundedBitmapDrawable }
        // No orders are stored for team 101 before the download.
        assertTrue(OrdemServicoDAO(menu).listar(ApoioOs.hoje, "101").isEmpty())
    }

    @Test fun buscarBaixaAsOrdensDoDiaEAsTabelasEAtualizarAsLista() {
        val os = baixarOrdens()
        // The server supplies two orders, 50001 first and 50002 second.
        assertEquals(2, lista(os, R.id.RecicleOrdemServico).adapter!!.itemCount)
        val primeira = linha(os, R.id.RecicleOrdemServico)
        assertEquals("50001", texto(primeira, R.id.txttermoadesaonumero))
        assertEquals("Maria da Silva", texto(primeira, R.id.txtnomecliente))
        assertEquals("50002", texto(linha(os, R.id.RecicleOrdemServico, 1), R.id.txttermoadesaonumero))
    }

    @Test fun paginaDeErroOuServidorForaAvisaEFechaOAguarde() {
        val login = abrir(Login::class.java)
        login.findViewById<EditText>(R.id.username).setText("equipe01")
        login.findViewById<EditText>(R.id.password).setText("senha01")
        clicar(login, R.id.btnlogin)
        // Waits until the menu has been started, so the login itself succeeds and only what the
        // menu loads meets the error page.
        esperar { shadowOf(login).peekNextStartedActivity() != null }
        // semServidor returns the result of its block, here the menu screen.
        val menu = Apoio.semServidor(comErro = true) {
            seguir<Menu>(login).also { esperar { ultimoAlerta()?.contains("JSONException") == true } }
        }
        clicar(menu, R.id.chamarordemervico)
        val os = seguir<OrdemServico>(menu)
        // as sete buscas avisam cada uma a sua falha, e a das ordens fecha o "Aguarde..."
        for (comErro in listOf(true, false)) Apoio.semServidor(comErro) {
            ShadowDialog.reset()
            clicar(os, R.id.btnBuscarOsNoWebService)
            // Eight dialogs since the reset: the seven failure alerts plus one more.
            esperar { ShadowDialog.getShownDialogs().size == 1 + 7 }
            assertFalse(Apoio.aguardando())
        }
    }
}
