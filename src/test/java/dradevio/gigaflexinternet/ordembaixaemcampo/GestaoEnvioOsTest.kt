/*
 * One end-to-end test of the send-management screen. An order is downloaded, filled in and saved
 * through ApoioOs, signed and given a saved report; then the management list must mark it complete
 * and sendable, while the untouched order gets the not-ok icon and no send button. A send with the
 * server down must leave the stored send date empty. A second send must stamp ApoioOs.hoje and
 * post the values that preencherEGravar entered.
 */
package dradevio.gigaflexinternet.ordembaixaemcampo

import android.view.View
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.abrirOrdem
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.assinar
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.baixarOrdens
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.clicar
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.esperar
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.linha
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.seguir
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.texto
import dradevio.gigaflexinternet.ordembaixaemcampo.ApoioOs.hoje
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import ralsaRia.OrdemServicoDAO
import servidor.ServidorWeb

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GestaoEnvioOsTest {
    @Before fun inicio() = Apoio.iniciar()

    @Test fun ordemBaixadaAssinadaEComRelatorioEhEnviadaAEmpresaEDatada() {
        val os = baixarOrdens()
        val baixa = abrirOrdem(os, 0)
        ApoioOs.preencherEGravar(baixa)
        assinar(baixa, R.id.BtnAssinarOrdemServico)
        ApoioOs.salvarRelatorio(baixa)

        clicar(os, R.id.btnEnviarOsNoWebService)
        val gestao: GestaoEnvioOsAEmpresa = seguir(os)
        // Row 0 is order 50001, the one opened at index 0 and completed above; row 1 is the order
        // nobody worked on.
        val fechada = linha(gestao, R.id.RecicleEnvioOsAEmpresa)
        val aberta = linha(gestao, R.id.RecicleEnvioOsAEmpresa, 1)
        assertEquals(View.VISIBLE, aberta.findViewById<View>(R.id.ImgStatusAtendimentoNaoOk).visibility)
        assertEquals(View.INVISIBLE, aberta.findViewById<View>(R.id.BtnEnviarOsAEmpresa).visibility)
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE), listOf(R.id.ImgStatusAtendimentoOk,
            R.id.ImgStatusAssinaturaClienteOk, R.id.ImgStatusRelatorioSalvoOk, R.id.BtnEnviarOsAEmpresa).map { fechada.findViewById<View>(it).visibility })

        Apoio.semServidor {
            fechada.findViewById<View>(R.id.BtnEnviarOsAEmpresa).performClick()
            esperar { Apoio.ultimoAlerta()?.startsWith("java.net.ConnectException") == true }
        }
        assertFalse(Apoio.aguardando())
        // The failed send must leave dataenviowebmailempresa empty in the DAO.
        assertEquals("", OrdemServicoDAO(gestao).listarOsPeloId(baixa.idos)[0].dataenviowebmailempresa)
        fechada.findViewById<View>(R.id.BtnEnviarOsAEmpresa).performClick()
        esperar { OrdemServicoDAO(gestao).listarOsPeloId(baixa.idos)[0].dataenviowebmailempresa == hoje }
        val enviado = ServidorWeb.enviados.single { it.first == "baixaos.php" }.second
        // These values trace back to preencherEGravar: result position 1 sends "1", 8 and 30 make
        // "08:30", 10 and 15 make "10:15", and the "yes" radio button sends "S".
        assertEquals(listOf("50001", "1", hoje, "08:30", "10:15", "S"), listOf("idordem", "idresultado", "datavisita", "horavisita",
            "horasaida", "recepcionadopeloassinante").map { enviado.getString(it) })
        // The list shows the new date only after it is refreshed.
        clicar(gestao, R.id.BtnAtualizarRecicleVioEnvioWebservice)
        assertEquals(hoje, texto(linha(gestao, R.id.RecicleEnvioOsAEmpresa), R.id.textdataenviowebmailempresa))
    }
}
