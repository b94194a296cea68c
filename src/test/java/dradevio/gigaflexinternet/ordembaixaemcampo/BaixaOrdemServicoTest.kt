/*
 * Robolectric tests that drive the field close-out of an order from the menu: download the day's
 * orders from the local test server, open an order, fill and save the visit, sign it, save the
 * report image and email it. Results are read back through OrdemServicoDAO or veldetia, not only
 * from the screen. Failure paths point the app at an HTTP 500 error page through
 * Apoio.semServidor.
 */
package dradevio.gigaflexinternet.ordembaixaemcampo

import VeldeTia.veldetia
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.provider.MediaStore
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.Spinner
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.abrirOrdem
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.assinar
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.baixarOrdens
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.clicar
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.confirmar
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.esperar
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.seguir
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.linha
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.texto
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.ultimoAlerta
import dradevio.gigaflexinternet.ordembaixaemcampo.ApoioOs.hoje
import dradevio.gigaflexinternet.ordembaixaemcampo.ApoioOs.preencherEGravar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import ralsaRia.OrdemServicoDAO
import servidor.ServidorWeb

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BaixaOrdemServicoTest {
    @Before fun inicio() = Apoio.iniciar()

    /**
     * Spinner positions are compared instead of texts, so a restored choice shows up as its index
     * in the adapter.
     */
    private fun posicao(tela: ActivityBaixarOrdemServico, id: Int) = tela.findViewById<Spinner>(id).selectedItemPosition

    /**
     * Row 0 is order 50001 scheduled today; problema = 2 supplies the required problem, and the
     * saved row is then checked field by field.
     */
    @Test fun gravarAtendimentoSalvaNoBancoEReabrirRestauraAsEscolhas() {
        val os = baixarOrdens()
        val baixa = abrirOrdem(os, 0)
        assertEquals("50001", texto(baixa, R.id.textnumeroos))
        assertEquals(hoje, texto(baixa, R.id.texdataprogramacao))
        preencherEGravar(baixa, problema = 2)
        val atd = OrdemServicoDAO(baixa).listaratdordem(baixa.idos)!!
        // motivonaorealizacao is expected empty while resultado is "1", and
        // recepcionadopeloassinante "S" matches the "sim" radio found checked on reopen.
        assertEquals(listOf("1", "", "2", "1", "08", "30", "10", "15", "Instalado e testado", hoje, "S"),
            listOf(atd.resultado, atd.motivonaorealizacao, atd.problemaidentificado, atd.tiporedecliente, atd.horachegada,
                atd.minutochegada, atd.horasaida, atd.minutosaida, atd.observacaoatend, atd.datavisita, atd.recepcionadopeloassinante))

        // Reopening rebuilds the screen from the saved record, with each spinner index equal to
        // the stored code: hour "08" comes back as position 8 and minute "30" as 30.
        val reaberta = abrirOrdem(os, 0)
        assertTrue(reaberta.findViewById<RadioButton>(R.id.radioatendidopeloassinantesim).isChecked)
        assertEquals(listOf(1, 2, 1, 8, 30, 10, 15), listOf(R.id.spinnerreultado, R.id.spinnerproblemaidentificado,
            R.id.spinnertiporedecliente, R.id.spinnerhorachegada, R.id.spinnerminutochegada, R.id.spinnerhorasaida,
            R.id.spinnerminutosaida).map { posicao(reaberta, it) })
        assertEquals("Instalado e testado", reaberta.findViewById<EditText>(R.id.txtobservacao).text.toString())
    }

    /**
     * Problem position 0 counts as no choice, so the alert shows and datavisita stays "", meaning
     * no visit was recorded.
     */
    @Test fun gravarSemOProblemaExigidoMostraAMensagemENaoSalva() {
        val baixa = abrirOrdem(baixarOrdens(), 0)
        preencherEGravar(baixa, problema = 0)
        assertEquals("Informe o Problema Identificado", ultimoAlerta())
        assertEquals("", OrdemServicoDAO(baixa).listaratdordem(baixa.idos)!!.datavisita)
    }

    /**
     * Row 1 with the "não" radio is the path where the document of whoever received the technician
     * must be photographed.
     */
    @Test fun documentoDoNaoAssinanteFotografadoEhSalvoEMostradoAoReabrir() {
        val baixa = abrirOrdem(baixarOrdens(), 1)
        baixa.findViewById<RadioButton>(R.id.radioatendidopeloassinantenao).isChecked = true
        clicar(baixa, R.id.BtnDocumentoDoNaoAssinanteFotografar)
        val foto: fotografardocumentonaoassinante = seguir(baixa)
        // Camera and storage permissions are granted before the button press, which must then
        // start an ACTION_IMAGE_CAPTURE request.
        shadowOf(foto.application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        clicar(foto, R.id.BtnFotografar)
        val camera = shadowOf(foto).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        // The camera reply is simulated as a 64 by 48 bitmap in the "data" extra, the thumbnail
        // form a capture intent returns.
        shadowOf(foto).receiveResult(camera.intent, Activity.RESULT_OK, Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)))
        clicar(foto, R.id.BtnGravarFoto)
        assertTrue(OrdemServicoDAO(foto).buscardocumentonaoassinantebase64(foto, baixa.idos).isNotEmpty())

        clicar(baixa, R.id.BtnDocumentoDoNaoAssinanteFotografar)
        val reaberta: fotografardocumentonaoassinante = seguir(baixa)
        assertNotNull(reaberta.findViewById<ImageView>(R.id.ImgFotografia).background)
    }

    /**
     * Covers the signature round trip: stored in the database, shown on the close-out screen and
     * in the signature dialog, kept after reopening, then wiped by zerarassinatura.
     */
    @Test fun assinaturaDoClienteEhSalvaVistaMostradaNaBaixaELimpa() {
        val os = baixarOrdens()
        val baixa = abrirOrdem(os, 0)
        val assinar = assinar(baixa, R.id.BtnAssinarOrdemServico)
        assertTrue(veldetia.buscarassinaturaclientenobancco(baixa, baixa.idos).isNotEmpty())
        assertNotNull(baixa.findViewById<ImageView>(R.id.imageOrdemServicoAssinaturaCliente).drawable)
        shadowOf(assinar).clickMenuItem(R.id.verassinaturasalva)
        assertNotNull(ShadowDialog.getLatestDialog().findViewById<ImageView>(R.id.dialogimagem).background)
        assertNotNull(abrirOrdem(os, 0).findViewById<ImageView>(R.id.imageOrdemServicoAssinaturaCliente).drawable)

        shadowOf(assinar).clickMenuItem(R.id.zerarassinatura)
        assertEquals("", veldetia.buscarassinaturaclientenobancco(baixa, baixa.idos))
        // The signing result is delivered again by hand after the wipe, so the close-out image
        // must end up with a drawable whose bitmap is null.
        shadowOf(baixa).receiveResult(assinar.intent, shadowOf(assinar).resultCode, shadowOf(assinar).resultIntent)
        assertNull((baixa.findViewById<ImageView>(R.id.imageOrdemServicoAssinaturaCliente).drawable as BitmapDrawable).bitmap)
        shadowOf(assinar).clickMenuItem(R.id.verassinaturasalva)
        assertEquals("Cliente ainda Não Assinou", ultimoAlerta())
    }

    /**
     * The report row is expected to show the result as text and the arrival hour and minute joined
     * as "08:30".
     */
    @Test fun relatorioAssinadoTocadoEhSalvoComoImagemEVisto() {
        val baixa = abrirOrdem(baixarOrdens(), 0)
        preencherEGravar(baixa)
        assinar(baixa, R.id.BtnAssinarOrdemServico)
        val linha = linha(ApoioOs.salvarRelatorio(baixa), R.id.RecicleOrdemServicoRelatorio)
        assertEquals("Serviço Realizado", texto(linha, R.id.txtresultado))
        assertEquals("08:30", texto(linha, R.id.txthorachegada))
        assertTrue(OrdemServicoDAO(baixa).Buscarelatorioosbase64(baixa, baixa.idos).isNotEmpty())
        linha.findViewById<ImageView>(R.id.BtnVerRelatorioOs).performClick()
        assertNotNull(ShadowDialog.getLatestDialog().findViewById<ImageView>(R.id.ImgRelatorioOsSalvo).drawable)
    }

    /**
     * A good send turns the flag to "S" and puts exactly one email in the test outbox; signing is
     * then refused until the reset, confirmed in the dialog, sets the flag back to "N".
     */
    @Test fun relatorioEnviadoPorEmailFicaMarcadoETravaAAssinaturaAteZerar() {
        val baixa = abrirOrdem(baixarOrdens(), 0)
        preencherEGravar(baixa)
        assinar(baixa, R.id.BtnAssinarOrdemServico)
        ApoioOs.salvarRelatorio(baixa)
        val dao = OrdemServicoDAO(baixa)
        clicar(baixa, R.id.BtnEnviarRelEmailCliente)
        esperar { dao.buscarSerelatosenviadoemailcliente(baixa, baixa.idos) == "S" }
        val email = ServidorWeb.caixaDeSaida.single()
        assertEquals("maria@exemplo.com", email.para)
        assertEquals("Ordem de Serviço: 50001 Visita em: $hoje", email.assunto)
        clicar(baixa, R.id.BtnAssinarOrdemServico)
        assertEquals("Relatório Já Enviado Cliente.", ultimoAlerta())

        clicar(baixa, R.id.BtnZerarLogEnvioRelCliente)
        confirmar()
        esperar { dao.buscarSerelatosenviadoemailcliente(baixa, baixa.idos) == "N" }
    }

    /**
     * The error page answers HTTP 500 with HTML, and the send flag must keep its earlier value;
     * only the toast reports the failure.
     */
    @Test fun emailComPaginaDeErroDoServidorNaoEhMarcadoComoEnviado() {
        val baixa = abrirOrdem(baixarOrdens(), 0)
        preencherEGravar(baixa)
        assinar(baixa, R.id.BtnAssinarOrdemServico)
        ApoioOs.salvarRelatorio(baixa)
        val antes = OrdemServicoDAO(baixa).buscarSerelatosenviadoemailcliente(baixa, baixa.idos)
        // esperar runs inside semServidor so the app still points at the error page until the
        // reply is handled; the address is restored in finally.
        Apoio.semServidor(comErro = true) {
            clicar(baixa, R.id.BtnEnviarRelEmailCliente)
            esperar { Apoio.ultimoToast() == "O email não foi enviado" }
        }
        assertEquals(antes, OrdemServicoDAO(baixa).buscarSerelatosenviadoemailcliente(baixa, baixa.idos))
    }

    /**
     * Comma and dot input are both accepted: "0,1" becomes "0.10", and "2.341" is expected as
     * "2.35", rounded up rather than to the nearest 2.34.
     */
    @Test fun caboFormatadoComDuasCasasSemSobraDoFloat() {
        assertEquals("0.10", veldetia.formatarnumero(RuntimeEnvironment.getApplication(), "0,1", "0.00"))
        assertEquals("2.35", veldetia.formatarnumero(RuntimeEnvironment.getApplication(), "2.341", "0.00"))
    }

    /**
     * Without a saved report the send is refused with an alert, and the server log must hold no
     * call to the email script.
     */
    @Test fun enviarEmailSemRelatorioSalvoRecusaSemChamarOServidor() {
        val baixa = abrirOrdem(baixarOrdens(), 0)
        clicar(baixa, R.id.BtnEnviarRelEmailCliente)
        // esperar { true } only drains the main looper so the alert is showing before it is read.
        esperar { true }
        assertEquals("Relatório ainda não foi Salvo", ultimoAlerta())
        assertTrue(ServidorWeb.enviados.none { it.first == "webserviceemailjson.php" })
    }
}
