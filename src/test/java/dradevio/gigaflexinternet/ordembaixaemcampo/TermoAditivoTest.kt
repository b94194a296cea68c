package dradevio.gigaflexinternet.ordembaixaemcampo

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.clicar
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.esperar
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.seguir
import org.junit.Assert.assertEquals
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
        esperar { Apoio.ultimoToast() == "Busca Contratos Completada" }
        clicar(gestao, R.id.BtnAtualizar)
        return gestao
    }

    private fun linha(tela: Activity, id: Int): View {
        shadowOf(Looper.getMainLooper()).idle()
        return tela.findViewById<RecyclerView>(id).findViewHolderForAdapterPosition(0)!!.itemView
    }

    private fun relatorio(): TermoAditivoRelatorio {
        val gestao = gestao()
        linha(gestao, R.id.RecicleViewTermoAditivo).performClick()
        return seguir(gestao)
    }

    // Abre a tela de assinatura pelo botão do relatório e desenha um traço com o dedo.
    private fun assinar(rel: TermoAditivoRelatorio): TermoAditivoAssinar {
        clicar(rel, R.id.BtnAssinarTermoAditivo)
        val assinar: TermoAditivoAssinar = seguir(rel)
        val t = SystemClock.uptimeMillis()
        for ((acao, x) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 80f, MotionEvent.ACTION_UP to 150f))
            assinar.meudesenho.dispatchTouchEvent(MotionEvent.obtain(t, t, acao, x, x / 3, 0))
        return assinar
    }

    private fun visivel(tela: Activity, id: Int) = tela.findViewById<View>(id).visibility == View.VISIBLE

    private fun termo(tela: Activity) = OrdemServicoDAO(tela).listartermoaditivo(tela, ServidorWeb.data(), "101", "")[0]

    @Test fun baixaOsTermosAditivosDoDiaEListaNaTela() {
        val gestao = gestao()
        assertEquals("buscatermoaditivo.php", ServidorWeb.enviados.last().first)
        val linha = linha(gestao, R.id.RecicleViewTermoAditivo)
        assertEquals("Maria da Silva", texto(linha, R.id.txtnomecliente))
        assertEquals("8001", texto(linha, R.id.txttermoaditivonumero))
        assertEquals("N", termo(gestao).enviotermoaditivocliente)
    }

    @Test fun termoAssinadoSalvoComoImagemEnviadoAEmpresaEAoClienteEZerado() {
        val rel = relatorio()
        assertTrue(visivel(rel, R.id.ImgStatusNaoOk))
        assertEquals("111.222.333-44", texto(linha(rel, R.id.RecicleviewTermoAditivo), R.id.txtcpftestemunha1))

        val assinar = assinar(rel)
        shadowOf(assinar).clickMenuItem(R.id.salvarassinatura)
        assertEquals(Activity.RESULT_OK, shadowOf(assinar).resultCode)
        shadowOf(assinar).clickMenuItem(R.id.verassinaturasalva)
        assertNotNull(ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogimagem).background)
        shadowOf(rel).receiveResult(assinar.intent, Activity.RESULT_OK, shadowOf(assinar).resultIntent)
        assertTrue(visivel(rel, R.id.ImgStatusOk))

        linha(rel, R.id.RecicleviewTermoAditivo).performClick()
        assertTrue(OrdemServicoDAO(rel).BuscaTermoAditivobase64(rel, termo(rel).id).isNotEmpty())
        clicar(rel, R.id.BtnVerTermoAditivoFoto)
        val foto = ShadowAlertDialog.getLatestAlertDialog().findViewById<ImageView>(R.id.ImgRelatorioOsSalvo)
        assertNotNull(foto.drawable)

        clicar(rel, R.id.BtnUploadFotoFidelidade)
        esperar { visivel(rel, R.id.ImgStatusUploadEmpresaOk) }
        assertEquals("8001", ServidorWeb.enviados.last().second.getString("termoaditivonumero"))
        assertEquals(ServidorWeb.data(), termo(rel).dataenvioempresa)

        clicar(rel, R.id.BtnEnviarEmailClienteContratoPermanencia)
        esperar { visivel(rel, R.id.ImgStatusenviotermoaditivoenvioclienteOk) }
        assertEquals("maria@exemplo.com", ServidorWeb.caixaDeSaida.single().para)
        clicar(rel, R.id.BtnAssinarTermoAditivo)
        assertEquals("Termo de Aditivo Já Enviado Cliente.", Apoio.ultimoAlerta())

        clicar(rel, R.id.BtnZerarLogEmailFidelidade)
        confirmar()
        assertEquals("N", termo(rel).enviotermoaditivocliente)
    }

    @Test fun termoNaoAssinadoNaoViraImagemNemSobeAEmpresa() {
        val rel = relatorio()
        val assinar = assinar(rel)
        shadowOf(assinar).clickMenuItem(R.id.zerarassinatura)
        shadowOf(assinar).clickMenuItem(R.id.salvarassinatura)
        assertEquals("Assine antes de Salvar", Apoio.ultimoAlerta())
        assertEquals(Activity.RESULT_CANCELED, shadowOf(assinar).resultCode)
        linha(rel, R.id.RecicleviewTermoAditivo).performClick()
        assertEquals("Termo de Aditivo Ainda Não Assinado Pelo Cliente.", Apoio.ultimoAlerta())
        assertEquals("", OrdemServicoDAO(rel).BuscaTermoAditivobase64(rel, termo(rel).id))
        clicar(rel, R.id.BtnUploadFotoFidelidade)
        assertEquals("Termo Aditivo ainda não foi Salvo", Apoio.ultimoAlerta())
        assertTrue(ServidorWeb.enviados.none { it.first == "recebertermoaditivobase64.php" })
    }

    private fun texto(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    private fun confirmar() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
