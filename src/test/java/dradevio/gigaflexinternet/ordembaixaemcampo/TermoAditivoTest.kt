/*
 * Tests the termo aditivo flow under Robolectric: download, listing, signature, saving as an
 * image, upload, client email and email log reset. gestao logs in, opens the management screen,
 * downloads and refreshes it; relatorio then opens the report by clicking the first row. termo
 * reads the stored record back through OrdemServicoDAO, while ServidorWeb.enviados and
 * caixaDeSaida show what the server accepted. Failure paths run inside Apoio.semServidor and are
 * checked by the alert they raise.
 */
package dradevio.gigaflexinternet.ordembaixaemcampo

import android.app.Activity
import android.view.View
import android.widget.ImageView
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.assinar
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.clicar
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.confirmar
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.desenhar
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.esperar
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.linha
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.seguir
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.texto
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.visivel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import ralsaRia.OrdemServicoDAO
import servidor.ServidorWeb

@RunWith(RobolectricTestRunner::class)
class TermoAditivoTest {
    @Before fun inicio() = Apoio.iniciar()

    private fun gestao(): GestaoTermoAditivo {
        val menu = Apoio.entrar()
        clicar(menu, R.id.chamaraditivocontratual)
        val gestao: GestaoTermoAditivo = seguir(menu)
        clicar(gestao, R.id.btnBuscarTermoAditivoNoWebService)
        // The refresh below runs only once the download's completion toast has appeared.
        esperar { Apoio.ultimoToast() == "Busca Contratos Completada" }
        clicar(gestao, R.id.BtnAtualizar)
        return gestao
    }

    private fun relatorio(): TermoAditivoRelatorio {
        val gestao = gestao()
        linha(gestao, R.id.RecicleViewTermoAditivo).performClick()
        return seguir(gestao)
    }

    /**
     * Returns the first stored term for team 101 today; indexing [0] fails if nothing was stored.
     */
    private fun termo(tela: Activity) = OrdemServicoDAO(tela).listartermoaditivo(tela, ServidorWeb.data(), "101", "")[0]

    @Test fun baixaOsTermosAditivosDoDiaEListaNaTela() {
        val gestao = gestao()
        // enviados holds only accepted requests, so this shows the download reached the server and
        // succeeded.
        assertEquals("buscatermoaditivo.php", ServidorWeb.enviados.last().first)
        val linha = linha(gestao, R.id.RecicleViewTermoAditivo)
        assertEquals("Maria da Silva", texto(linha, R.id.txtnomecliente))
        assertEquals("8001", texto(linha, R.id.txttermoaditivonumero))
        assertEquals("N", termo(gestao).enviotermoaditivocliente)
        Apoio.semServidor {
            clicar(gestao, R.id.btnBuscarTermoAditivoNoWebService)
            esperar { Apoio.ultimoAlerta() == "Erro ao Buscar Termo Aditivo" }
        }
        // With comErro the failure surfaces as a JSONException in the alert instead of the generic
        // message.
        Apoio.semServidor(comErro = true) {
            clicar(gestao, R.id.btnBuscarTermoAditivoNoWebService)
            esperar { Apoio.ultimoAlerta()?.contains("JSONException") == true }
        }
        // No wait may remain pending after the two failed downloads.
        assertFalse(Apoio.aguardando())
    }

    @Test fun termoAssinadoSalvoComoImagemEnviadoAEmpresaEAoClienteEZerado() {
        val rel = relatorio()
        // While unsigned, the not-ok icon shows; after signing, the ok icon is expected.
        assertTrue(visivel(rel, R.id.ImgStatusNaoOk))
        assertEquals("111.222.333-44", texto(linha(rel, R.id.RecicleviewTermoAditivo), R.id.txtcpftestemunha1))

        val assinar = assinar(rel, R.id.BtnAssinarTermoAditivo)
        shadowOf(assinar).clickMenuItem(R.id.verassinaturasalva)
        assertNotNull(ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogimagem).background)
        assertTrue(visivel(rel, R.id.ImgStatusOk))

        linha(rel, R.id.RecicleviewTermoAditivo).performClick()
        // Clicking the row again stores the signed term as base64, which the photo button then
        // shows as an image.
        assertTrue(OrdemServicoDAO(rel).BuscaTermoAditivobase64(rel, termo(rel).id).isNotEmpty())
        clicar(rel, R.id.BtnVerTermoAditivoFoto)
        val foto = ShadowAlertDialog.getLatestAlertDialog().findViewById<ImageView>(R.id.ImgRelatorioOsSalvo)
        assertNotNull(foto.drawable)

        // The upload first fails with a ConnectException alert, then succeeds once it runs outside
        // semServidor.
        Apoio.semServidor {
            clicar(rel, R.id.BtnUploadFotoFidelidade)
            esperar { Apoio.ultimoAlerta()?.startsWith("java.net.ConnectException") == true }
        }
        assertFalse(Apoio.aguardando())
        clicar(rel, R.id.BtnUploadFotoFidelidade)
        esperar { visivel(rel, R.id.ImgStatusUploadEmpresaOk) }
        // The server received term 8001, and the local record dates the upload to today.
        assertEquals("8001", ServidorWeb.enviados.last().second.getString("termoaditivonumero"))
        assertEquals(ServidorWeb.data(), termo(rel).dataenvioempresa)

        clicar(rel, R.id.BtnEnviarEmailClienteContratoPermanencia)
        esperar { visivel(rel, R.id.ImgStatusenviotermoaditivoenvioclienteOk) }
        // Exactly one email reached the server's outbox, addressed to the client.
        assertEquals("maria@exemplo.com", ServidorWeb.caixaDeSaida.single().para)
        clicar(rel, R.id.BtnAssinarTermoAditivo)
        // After the client email, signing again is refused with this alert.
        assertEquals("Termo de Aditivo Já Enviado Cliente.", Apoio.ultimoAlerta())

        clicar(rel, R.id.BtnZerarLogEmailFidelidade)
        confirmar()
        // The confirmed reset puts enviotermoaditivocliente back to N, the value a fresh download
        // had.
        assertEquals("N", termo(rel).enviotermoaditivocliente)
    }

    @Test fun termoNaoAssinadoNaoViraImagemNemSobeAEmpresa() {
        val rel = relatorio()
        clicar(rel, R.id.BtnAssinarTermoAditivo)
        val assinar = seguir<Activity>(rel)
        desenhar(assinar)
        // The drawing is wiped before saving, so the save is refused and the signing screen ends
        // with RESULT_CANCELED.
        shadowOf(assinar).clickMenuItem(R.id.zerarassinatura)
        shadowOf(assinar).clickMenuItem(R.id.salvarassinatura)
        assertEquals("Assine antes de Salvar", Apoio.ultimoAlerta())
        assertEquals(Activity.RESULT_CANCELED, shadowOf(assinar).resultCode)
        linha(rel, R.id.RecicleviewTermoAditivo).performClick()
        assertEquals("Termo de Aditivo Ainda Não Assinado Pelo Cliente.", Apoio.ultimoAlerta())
        // Nothing was saved, so the DAO returns an empty string for this term.
        assertEquals("", OrdemServicoDAO(rel).BuscaTermoAditivobase64(rel, termo(rel).id))
        clicar(rel, R.id.BtnUploadFotoFidelidade)
        assertEquals("Termo Aditivo ainda não foi Salvo", Apoio.ultimoAlerta())
        // No accepted upload of the term appears in the server log.
        assertTrue(ServidorWeb.enviados.none { it.first == "recebertermoaditivobase64.php" })
    }
}
