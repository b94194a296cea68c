/*
 * Robolectric tests that drive the order's photo and material screens through their buttons and
 * dialogs, then check the outcome both in the local OrdemServicoDAO and in the requests
 * ServidorWeb recorded. Every test starts with abrirOrdem, which also fills the shared menu field
 * that later menu clicks depend on; fotografar and abrirMaterial build on the order screen it
 * returns. Read-backs go through fotos and gravado, which are fixed to team 101, order 50001 and
 * the date in hoje. Steps expected to fail run inside Apoio.semServidor, and the same step is then
 * repeated outside it to succeed.
 */
package dradevio.gigaflexinternet.ordembaixaemcampo

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.baixarOrdens
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.clicar
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.confirmar
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.escolher
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.esperar
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.linha
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.seguir
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.texto
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.ultimoAlerta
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
import org.robolectric.shadows.ShadowToast
import ralsaRia.OrdemServicoDAO
import servidor.ServidorWeb

// J9 fotos da ordem, J10 material gasto, J11 envio do material, J16 estoque com o tecnico.
@RunWith(RobolectricTestRunner::class)
class FotosEMaterialTest {
    /**
     * Date that every DAO read-back and payload check here is keyed on; it comes from
     * ServidorWeb.data(), so stored and sent dates are compared against the same value.
     */
    private val hoje = ServidorWeb.data()
    /**
     * Assigned only in abrirOrdem, so a test that clicks the menu without first calling abrirOrdem
     * fails with UninitializedPropertyAccessException.
     */
    private lateinit var menu: Menu

    @Before fun inicio() = Apoio.iniciar()

    // Login -> Menu -> OrdemServico: baixa as ordens e tabelas do dia, lista e abre a ordem 50001.
    private fun abrirOrdem(): ActivityBaixarOrdemServico {
        menu = Apoio.entrar()
        return Apoio.abrirOrdem(baixarOrdens(menu), 0)
    }

    /**
     * Walks from the order screen to the photo list and on to the capture screen, then fakes the
     * camera. Both screens are returned because the tests refresh and click rows on the list after
     * saving on the capture screen.
     */
    private fun fotografar(baixa: ActivityBaixarOrdemServico): Pair<OrdemlistafotosActivity, ordemfotografar> {
        clicar(baixa, R.id.BtnFotografar)
        val lista = seguir<OrdemlistafotosActivity>(baixa)
        clicar(lista, R.id.btnfotografar)
        val foto = seguir<ordemfotografar>(lista)
        // Granted before the capture button is clicked, so the screen goes straight to the camera
        // instead of asking for permission.
        shadowOf(foto.application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        clicar(foto, R.id.BtnFotografar)
        // The camera intent is only recorded, not run; its action is checked, and the reply below
        // is delivered as if the camera app had answered.
        val camera = shadowOf(foto).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        // A 16x16 bitmap is returned under the "data" extra, the key ACTION_IMAGE_CAPTURE uses for
        // its thumbnail when no output URI is given.
        shadowOf(foto).receiveResult(camera.intent, Activity.RESULT_OK,
            Intent().putExtra("data", Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888)))
        esperar { true }
        return lista to foto
    }

    /**
     * An empty list here means no photo is stored for team 101, order 50001 on hoje.
     */
    private fun fotos(tela: Activity) = OrdemServicoDAO(tela).listarordemfotos(tela, hoje, "101", "50001")

    /**
     * Downloading the materials, choosing group 1 and refreshing happen in that order before any
     * row is clicked, so the rows the tests tap come from the downloaded materials.
     */
    private fun abrirMaterial(baixa: ActivityBaixarOrdemServico): EstoqueMaterialGasto {
        clicar(baixa, R.id.BtnMaterialGasto)
        val mat = seguir<EstoqueMaterialGasto>(baixa)
        baixarMateriais(mat)
        escolher(mat, R.id.spinnerrgrupomaterial, 1)
        clicar(mat, R.id.BtnAtualizar)
        return mat
    }

    private fun baixarMateriais(tela: Activity) {
        // Clears earlier toasts so the wait below cannot pass on a "Busca Materiais Completada"
        // left over from a previous download; estoqueComTecnicoMostraRecebidoUsadoESaldo downloads
        // twice.
        ShadowToast.reset()
        clicar(tela, R.id.btnBuscarMatNoWebService)
        esperar { ShadowToast.getTextOfLatestToast() == "Busca Materiais Completada" }
    }

    /**
     * The quantity is passed as raw text, so invalid input such as "." reaches the screen's own
     * validation. A second call on the same row replaces the stored amount rather than adding to
     * it.
     */
    private fun apropriar(mat: EstoqueMaterialGasto, posicao: Int, quantidade: String) {
        linha(mat, R.id.RecicleMaterialGasto, posicao).performClick()
        val d = ShadowAlertDialog.getLatestAlertDialog()
        d.findViewById<EditText>(R.id.txtquantidadeapropriada).setText(quantidade)
        d.findViewById<View>(R.id.btnSalvarApropriacaoMaterial).performClick()
        esperar { true }
    }

    /**
     * Returns null while no dialog with the message field is showing, which the waits treat as
     * "not yet".
     */
    private fun mensagem() = ShadowDialog.getLatestDialog()?.findViewById<EditText>(R.id.txtmensagemmeudialog)?.text?.toString()

    /**
     * The tests read an id of "" as "nothing stored" for that stock id.
     */
    private fun gravado(tela: Activity, idestoque: String) =
        OrdemServicoDAO(tela).buscamaterialapropriadogravado(tela, "101", idestoque, hoje, "50001", "")

    @Test fun fotoDaOrdemGravadaListadaVistaEnviadaEExcluida() {
        val (lista, foto) = fotografar(abrirOrdem())
        escolher(foto, R.id.spinnerrtitulo, 1)
        escolher(foto, R.id.spinnerrsubtitulo, 1)
        clicar(foto, R.id.BtnGravarFoto)
        // Spinner position 1 of each spinner yields title "Equipamentos" and subtitle "ONU"; in
        // the payload below the same choice arrives as idtitulo "2" and idsubtitulo "4".
        assertEquals(listOf("Equipamentos/ONU"), fotos(foto).map { it.titulo + "/" + it.subtitulo })

        clicar(lista, R.id.BtnAtualizar)
        val linha = linha(lista, R.id.RecicleOrdemFotos)
        assertEquals("ONU", texto(linha, R.id.txtsubtitulo))
        linha.findViewById<View>(R.id.fotoos).performClick()
        assertNotNull(ShadowDialog.getLatestDialog().findViewById<ImageView>(R.id.ImagemDoc).background)

        // The first send, with the server down, has to surface the ConnectException text in the
        // message dialog.
        Apoio.semServidor {
            linha.findViewById<View>(R.id.BtnEnviarOsFotoAEmpresa).performClick()
            esperar { mensagem()?.startsWith("java.net.ConnectException") == true }
        }
        // Forgets that failure dialog, so mensagem() stays null until the second send shows its
        // own result.
        ShadowDialog.reset()
        linha.findViewById<View>(R.id.BtnEnviarOsFotoAEmpresa).performClick()
        esperar { mensagem() != null }
        assertEquals("Envio Bem Sucedido", mensagem())
        // single() also proves that the failed attempt left no receberordemfotos.php request on
        // record.
        val enviado = ServidorWeb.enviados.single { it.first == "receberordemfotos.php" }.second
        assertEquals(listOf("50001", "2", "4"), listOf(enviado.getString("ordem"), enviado.getString("idtitulo"), enviado.getString("idsubtitulo")))

        linha.findViewById<View>(R.id.BtnExcluirOsFoto).performClick()
        confirmar()
        assertTrue(fotos(foto).isEmpty())
    }

    @Test fun fotoSemTituloOuSemSubtituloNaoEGravada() {
        val foto = fotografar(abrirOrdem()).second
        clicar(foto, R.id.BtnGravarFoto)
        // The title is checked before the subtitle: with neither chosen only the title alert
        // appears, and the subtitle alert shows only once a title is set.
        assertEquals("Selecione um Titulo", ultimoAlerta())
        escolher(foto, R.id.spinnerrtitulo, 2)
        clicar(foto, R.id.BtnGravarFoto)
        assertEquals("Selecione um Sub Titulo", ultimoAlerta())
        assertTrue(fotos(foto).isEmpty())
    }

    @Test fun materialGastoGravadoAlteradoEExcluidoNaOrdem() {
        val mat = abrirMaterial(abrirOrdem())
        // Saving 10 and then 25 on the same row leaves 25, not 35, and deleting leaves the lookup
        // with an empty id.
        apropriar(mat, 0, "10")
        assertEquals(10f, gravado(mat, "301").qtdusada)
        apropriar(mat, 0, "25")
        assertEquals(25f, gravado(mat, "301").qtdusada)
        linha(mat, R.id.RecicleMaterialGasto).performClick()
        ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(R.id.btnExcluirApropriacaoMaterial).performClick()
        confirmar()
        assertEquals("", gravado(mat, "301").id)
    }

    @Test fun quantidadeQueNaoENumeroOuAcimaDoSaldoERecusada() {
        val mat = abrirMaterial(abrirOrdem())
        // Stock 302 carries a balance of 50. "." is refused as not a number and 51 as above the
        // balance, with nothing stored. After 30 is stored, 51 is refused with the same "50.0"
        // message, and the 30 stays unchanged.
        apropriar(mat, 1, ".")
        assertEquals("Informe corretamente a Quantidade", ultimoAlerta())
        apropriar(mat, 1, "51")
        assertEquals("Saldo de 50.0 Insuficiente para apropriar 51.0", ultimoAlerta())
        assertEquals("", gravado(mat, "302").id)
        apropriar(mat, 1, "30")
        apropriar(mat, 1, "51")
        assertEquals("Saldo de 50.0 Insuficiente para apropriar 51.0", ultimoAlerta())
        assertEquals(30f, gravado(mat, "302").qtdusada)
    }

    @Test fun materialDaOrdemEnviadoAEmpresa() {
        val baixa = abrirOrdem()
        // Stores 10 units of stock 301 on order 50001 before opening the send screen, so that
        // screen has one row.
        apropriar(abrirMaterial(baixa), 0, "10")
        clicar(baixa, R.id.BtnUploadMaterialGasto)
        val envio = seguir<GestaoMaterialApropriadoOsEnvioAEmpresa>(baixa)
        val enviar = linha(envio, R.id.RecicleEnvioMaterialApropriadoAEmpresa).findViewById<View>(R.id.BtnApropriadoEnviarEmpresa)
        Apoio.semServidor {
            enviar.performClick()
            esperar { ultimoAlerta()?.startsWith("java.net.ConnectException") == true }
        }
        // After the connection failure the waiting indicator must already be closed.
        assertFalse(Apoio.aguardando())
        enviar.performClick()
        // Success is detected by the stored record's send date turning into hoje; the quantity
        // arrives as the float text "10.0".
        esperar { gravado(envio, "301").dataenviowebservice == hoje }
        val enviado = ServidorWeb.enviados.single { it.first == "baixamateriais.php" }.second
        assertEquals(listOf("50001", "301", "10.0", hoje), listOf(enviado.getString("ordem"),
            enviado.getString("idestoquecentrocustos"), enviado.getString("quantidade"), enviado.getString("dataprogramacaoandroid")))
    }

    @Test fun materialDaDataExcluidoPeloMenu() {
        val mat = abrirMaterial(abrirOrdem())
        apropriar(mat, 0, "10")
        // This screen lists material by team and date rather than by order, so the row shows which
        // order it belongs to.
        shadowOf(menu).clickMenuItem(R.id.enviarmatapropaempresa)
        val envio = seguir<GestaoMaterialApropriadoEnvioAEmpresa>(menu)
        val linha = linha(envio, R.id.RecicleEnvioMaterialApropriadoAEmpresa)
        assertEquals("50001", texto(linha, R.id.txtordemservico))
        linha.findViewById<View>(R.id.BtnApropriadoExcluirEmpresa).performClick()
        confirmar()
        // After confirming, nothing is left to send for team 101 on hoje.
        assertTrue(OrdemServicoDAO(envio).ListamaterialapropriadoEnvioEmpresa(envio, "101", hoje).isEmpty())
    }

    @Test fun estoqueComTecnicoMostraRecebidoUsadoESaldo() {
        apropriar(abrirMaterial(abrirOrdem()), 0, "10")
        clicar(menu, R.id.chamarestoquecomtecnico)
        val estoque = seguir<estoquecomtecnico>(menu)
        baixarMateriais(estoque)
        escolher(estoque, R.id.spinnerrgrupomaterial, 1)
        clicar(estoque, R.id.BtnAtualizar)
        val linha = linha(estoque, R.id.RecicleEstoqueComTecnico)
        // Balance is received minus used: 100.0 - 10.0 = 90.0, where the 10 comes from the
        // appropriation made at the start of this test.
        assertEquals(listOf("Cabo Drop Fibra", "100.0", "10.0", "90.0"), listOf(R.id.txtprodutonome, R.id.txtrecebido,
            R.id.txapropriado, R.id.txtsaldo).map { texto(linha, it) })
    }

    /**
     * The download fails in two ways: with the server down the screen alerts "Erro ao Buscar
     * Materiais", and with comErro the alert carries a JSONException. The stock screen must also
     * report the error and close the waiting indicator.
     */
    @Test fun buscaDeMateriaisComFalhaDoServidorAvisaEFechaOAguarde() {
        val baixa = abrirOrdem()
        clicar(baixa, R.id.BtnMaterialGasto)
        val mat = seguir<EstoqueMaterialGasto>(baixa)
        Apoio.semServidor {
            clicar(mat, R.id.btnBuscarMatNoWebService)
            esperar { ultimoAlerta() == "Erro ao Buscar Materiais" }
        }
        assertFalse(Apoio.aguardando())
        Apoio.semServidor(comErro = true) {
            clicar(mat, R.id.btnBuscarMatNoWebService)
            esperar { ultimoAlerta()?.contains("JSONException") == true }
        }
        clicar(menu, R.id.chamarestoquecomtecnico)
        val estoque = seguir<estoquecomtecnico>(menu)
        // Clears recorded dialogs, because the alert from the failure just above also contains
        // JSONException and could otherwise satisfy the wait below.
        ShadowDialog.reset()
        Apoio.semServidor(comErro = true) {
            clicar(estoque, R.id.btnBuscarMatNoWebService)
            esperar { ultimoAlerta()?.contains("JSONException") == true }
        }
        assertFalse(Apoio.aguardando())
    }
}
