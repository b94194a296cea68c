/*
 * Robolectric tests for the contract screens: after login they fetch today's contracts for team
 * 101 from the test server, then take the adhesion term and the permanence contract through
 * signing, image building, upload to the company, customer email and reset of the sent log. Each
 * step is checked against OrdemServicoDAO rows, status icon visibility and the requests or outbox
 * ServidorWeb keeps. Failed uploads go through Apoio.semServidor, and the company representative's
 * signature is tried with both a superuser and a non-superuser login.
 */
package dradevio.gigaflexinternet.ordembaixaemcampo

import android.app.Activity
import android.graphics.BitmapFactory
import android.util.Base64
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.assinar
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.clicar
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.confirmar
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.desenhar
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.esperar
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.linha
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.seguir
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.texto
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.ultimoAlerta
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.visivel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import ralsaRia.OrdemServicoDAO
import servidor.ServidorWeb

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ContratosTest {
    /**
     * Read when the instance is built; JUnit builds a new instance for each test, so each test
     * uses the test server's date.
     */
    private val hoje = ServidorWeb.data()

    @Before fun inicio() = Apoio.iniciar()

    /**
     * Opens the contracts screen and waits until the database holds today's two contracts for team
     * 101 before refreshing, so each test starts from a filled list.
     */
    private fun gestao(): GestaoContratos {
        val menu = Apoio.entrar()
        clicar(menu, R.id.chamargestaocontratos)
        val g = seguir<GestaoContratos>(menu)
        clicar(g, R.id.btnBuscarContratosNoWebService)
        esperar { OrdemServicoDAO(g).listarcontrato(g, hoje, "101", "").size == 2 }
        clicar(g, R.id.BtnAtualizar)
        return g
    }

    /**
     * Clicks a button inside the contract row at pos and returns the activity that the click
     * started.
     */
    private fun contrato(g: Activity, botao: Int, pos: Int = 0): Activity {
        linha(g, R.id.RecicleViewContrato, pos).findViewById<View>(botao).performClick()
        return seguir(g)
    }

    /**
     * Accepts an image set either as drawable or as background, because the dialogs checked here
     * use both.
     */
    private fun imagemNoDialogo(id: Int) = ShadowDialog.getLatestDialog().findViewById<ImageView>(id).let { it.drawable ?: it.background } != null

    /**
     * Contract 7001 must have two loaned equipment rows and one benefit, and the loan entry of
     * 7002 starts unsent as "N".
     */
    @Test fun buscaContratosDoDiaComEquipamentosEVantagensELista() {
        val g = gestao()
        val dao = OrdemServicoDAO(g)
        assertEquals(2, dao.listarcontratoequipamentoscomodato(g, hoje, "101", "7001").size)
        assertEquals("Isenção da Taxa de Instalação", dao.listarcontratooutrasvantagens(g, hoje, "101", "7001")[0].descricaobeneficio)
        assertEquals("N", dao.listarcontratocomodato(g, hoje, "101", "7002")[0].envioaocliente)
        val rv = g.findViewById<RecyclerView>(R.id.RecicleViewContrato)
        assertEquals(2, rv.adapter!!.itemCount)
        assertEquals("José Pereira", texto(linha(g, R.id.RecicleViewContrato), R.id.txtnomecliente))
        // A closed port should give the generic fetch alert, while the HTML error page surfaces as
        // a JSONException text; neither may leave the Aguarde dialog open.
        Apoio.semServidor {
            clicar(g, R.id.btnBuscarContratosNoWebService)
            esperar { ultimoAlerta() == "Erro ao Buscar Contratos" }
        }
        Apoio.semServidor(comErro = true) {
            clicar(g, R.id.btnBuscarContratosNoWebService)
            esperar { ultimoAlerta()?.contains("JSONException") == true }
        }
        assertFalse(Apoio.aguardando())
    }

    /**
     * Runs an upload against a closed port, expects the connection error text as the alert and the
     * waiting dialog closed.
     */
    private fun uploadSemServidor(passo: () -> Unit) = Apoio.semServidor {
        passo()
        esperar { ultimoAlerta()?.startsWith("java.net.ConnectException") == true }
        assertFalse(Apoio.aguardando())
    }

    /**
     * Row 1 is Maria da Silva's term 7001, and all three of its status icons start in the not-ok
     * state.
     */
    @Test fun termoDeAdesaoAssinadoSalvoVistoEnviadoEMandadoAoCliente() {
        val g = gestao()
        val r = contrato(g, R.id.BtnRelatorioTermoAdesao, 1)
        assertEquals("Maria da Silva", texto(linha(r, R.id.RecicleviewTermoAdesaoCBL), R.id.txtnomecliente))
        assertTrue(visivel(r, R.id.ImgStatusNaoOk) && visivel(r, R.id.ImgStatusUploadEmpresaNaoOk) && visivel(r, R.id.ImgStatusenvioenvioclienteNaoOk))
        // Drawing and then wiping before the real signature must leave nothing to save, giving the
        // "Assine antes de Salvar" alert.
        val a = assinar(r, R.id.BtnAssinarTermoAdesao) {
            desenhar(it)
            shadowOf(it).clickMenuItem(R.id.zerarassinatura)
            shadowOf(it).clickMenuItem(R.id.salvarassinatura)
            assertEquals("Assine antes de Salvar", ultimoAlerta())
        }
        shadowOf(a).clickMenuItem(R.id.verassinaturasalva)
        assertTrue(imagemNoDialogo(R.id.dialogimagem))
        assertTrue(visivel(r, R.id.ImgStatusOk))
        // Tapping the row builds the term image; a decoded height over 300 pixels shows a real
        // rendered image was stored.
        linha(r, R.id.RecicleviewTermoAdesaoCBL).performClick()
        val dao = OrdemServicoDAO(r)
        fun termo() = dao.listarcontrato(r, hoje, "101", "").first { it.termoadesaonumero == "7001" }
        val imagem = Base64.decode(dao.BuscaTermoAdesaobase64(r, termo().idbanco), Base64.NO_WRAP)
        assertTrue(BitmapFactory.decodeByteArray(imagem, 0, imagem.size).height > 300)
        clicar(r, R.id.BtnVerTermoAdesaoFoto)
        assertTrue(imagemNoDialogo(R.id.ImgRelatorioOsSalvo))
        clicar(r, R.id.BtnVerEqptoCliente)
        assertEquals(2, ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.RecicleViewDialogEquipamentosComodato).adapter!!.itemCount)
        // The failed upload must leave dataenvioempresa empty; only the next upload, with the
        // server up, sets it to today.
        uploadSemServidor { clicar(r, R.id.BtnUploadFotoTermoAdesao) }
        assertEquals("", termo().dataenvioempresa)
        clicar(r, R.id.BtnUploadFotoTermoAdesao)
        esperar { termo().dataenvioempresa == hoje }
        // The last request to the upload script must carry term number 7001, tying the upload to
        // this contract.
        assertEquals("7001", ServidorWeb.enviados.last { it.first == "recebertermoadesaobase64.php" }.second.getString("termoadesaonumero"))
        assertTrue(visivel(r, R.id.ImgStatusUploadEmpresaOk))
        clicar(r, R.id.BtnEnviarEmailClienteTermoAdesao)
        esperar { termo().enviotermoadesaocliente == "S" }
        assertEquals("maria@exemplo.com", ServidorWeb.caixaDeSaida.single().para)
        assertTrue(visivel(r, R.id.ImgStatusenvioenvioclienteOk))
        // After the email, signing is refused and no screen starts until the sent log is reset
        // through the confirmation dialog.
        clicar(r, R.id.BtnAssinarTermoAdesao)
        assertEquals("Termo de Adesão Já Enviado Cliente.", ultimoAlerta())
        assertNull(shadowOf(r).nextStartedActivity)
        clicar(r, R.id.BtnZerarLogEnvioRelCliente)
        confirmar()
        esperar { termo().enviotermoadesaocliente == "N" }
    }

    /**
     * The contract wording must have the company type and the customer's name filled into it.
     */
    @Test fun contratoDePermanenciaAssinadoSalvoVistoMandadoAoClienteEEnviado() {
        val g = gestao()
        val f = contrato(g, R.id.BtnFidelidade, 1)
        val texto = texto(linha(f, R.id.RecicleviewContratoPermanencia), R.id.ImgPeloPresenteInstrumento)
        assertTrue(texto, texto.contains("LTDA denominada") && texto.contains("Sr.(a) Maria da Silva devidamente"))
        assinar(f, R.id.BtnAssinarFidelidade)
        assertTrue(visivel(f, R.id.ImgStatusContratoPermanenciaOk))
        linha(f, R.id.RecicleviewContratoPermanencia).performClick()
        val dao = OrdemServicoDAO(f)
        fun permanencia() = dao.listarcontratocomodato(f, hoje, "101", "7001")[0]
        val imagem = Base64.decode(permanencia().reltoriobase64, Base64.NO_WRAP)
        assertTrue(BitmapFactory.decodeByteArray(imagem, 0, imagem.size).height > 100)
        clicar(f, R.id.BtnVerFidelidadeFoto)
        assertTrue(imagemNoDialogo(R.id.ImgRelatorioOsSalvo))
        clicar(f, R.id.BtnEnviarEmailClienteContratoPermanencia)
        esperar { permanencia().envioaocliente == "S" }
        assertTrue(ServidorWeb.caixaDeSaida.single().assunto.endsWith("7001"))
        assertTrue(visivel(f, R.id.ImgStatusenviocontratopermanenciaenvioclienteOk))
        clicar(f, R.id.BtnAssinarFidelidade)
        assertEquals("Contrato Permanência Já Enviado ao Cliente.", ultimoAlerta())
        // The order here differs from the term test: email first, then a failed and a good upload.
        uploadSemServidor { clicar(f, R.id.BtnUploadFotoFidelidade) }
        clicar(f, R.id.BtnUploadFotoFidelidade)
        esperar { permanencia().dataenvioempresa == hoje }
        assertTrue(ServidorWeb.enviados.any { it.first == "recebercomtratopermanenciabase64.php" })
        assertTrue(visivel(f, R.id.ImgStatusContratoPermanenciaUploadEmpresaOk))
        clicar(f, R.id.BtnZerarLogEmailFidelidade)
        confirmar()
        esperar { permanencia().envioaocliente == "N" }
        // After the reset the list is refreshed before signing again, and zerarassinatura must
        // empty both the stored signature and the "assinaturabase64" result extra.
        clicar(f, R.id.BtnAtualizar)
        val a = assinar(f, R.id.BtnAssinarFidelidade)
        shadowOf(a).clickMenuItem(R.id.zerarassinatura)
        assertEquals("", permanencia().assinaturacliente)
        assertEquals("", shadowOf(a).resultIntent.getStringExtra("assinaturabase64"))
    }

    /**
     * Tapping either row before the customer signs gives its alert and leaves the stored image
     * empty.
     */
    @Test fun imagensDoTermoEDoContratoRecusadasAntesDaAssinaturaDoCliente() {
        val g = gestao()
        val r = contrato(g, R.id.BtnRelatorioTermoAdesao, 1)
        linha(r, R.id.RecicleviewTermoAdesaoCBL).performClick()
        assertEquals("Falta Assinatura do Termo de Adesão (Atualize a Lista)", ultimoAlerta())
        assertEquals("", OrdemServicoDAO(r).listarcontrato(r, hoje, "101", "").first { it.termoadesaonumero == "7001" }.reltoriotermoadesao)
        val f = contrato(g, R.id.BtnFidelidade, 1)
        linha(f, R.id.RecicleviewContratoPermanencia).performClick()
        assertEquals("Contrato Permanência Ainda Não Assinado Pelo Cliente.", ultimoAlerta())
        assertEquals("", OrdemServicoDAO(f).listarcontratocomodato(f, hoje, "101", "7001")[0].reltoriobase64)
    }

    /**
     * The representative's signature is first loaded from the server; a save to a closed port must
     * leave the held value unchanged, the next save must equal what the server now holds, and
     * reopening must load that same value.
     */
    @Test fun representanteDaEmpresaCarregaAssinaEEnviaSuaAssinatura() {
        val menu = Apoio.entrar()
        val antiga = ServidorWeb.assinaturaRepresentante
        shadowOf(menu).clickMenuItem(R.id.assinaturapelaempresa)
        val e = seguir<empresaassinar>(menu)
        // The stored signature arrives after the screen opens, so the test waits for it before
        // drawing.
        esperar { e.assinaturasalvaempresa == antiga }
        desenhar(e)
        uploadSemServidor { shadowOf(e).clickMenuItem(R.id.salvarassinatura) }
        assertEquals(antiga, e.assinaturasalvaempresa)
        shadowOf(e).clickMenuItem(R.id.salvarassinatura)
        esperar { e.assinaturasalvaempresa != antiga }
        assertEquals(e.assinaturasalvaempresa, ServidorWeb.assinaturaRepresentante)
        shadowOf(menu).clickMenuItem(R.id.assinaturapelaempresa)
        val depois = seguir<empresaassinar>(menu)
        esperar { depois.assinaturasalvaempresa == e.assinaturasalvaempresa }
        shadowOf(depois).clickMenuItem(R.id.verassinaturasalva)
        assertTrue(imagemNoDialogo(R.id.dialogimagem))
    }

    /**
     * The equipe02 login is expected to lack superuser rights, so the menu item must start no
     * activity.
     */
    @Test fun assinaturaPelaEmpresaSoAbreParaSuperusuario() {
        val menu = Apoio.entrar("equipe02", "senha02")
        shadowOf(menu).clickMenuItem(R.id.assinaturapelaempresa)
        assertNull(shadowOf(menu).nextStartedActivity)
    }
}
