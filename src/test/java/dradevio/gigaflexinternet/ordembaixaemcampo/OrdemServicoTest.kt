package dradevio.gigaflexinternet.ordembaixaemcampo

import VeldeTia.veldetia
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.view.MotionEvent
import android.view.View
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.clicar
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.esperar
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.seguir
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.texto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import servidor.ServidorWeb
import ralsaRia.OrdemServicoDAO

// Caminhos do app usados pelos testes de ordem de servico: Menu -> OrdemServico -> linha -> baixa.
object ApoioOs {
    val hoje: String get() = veldetia.DataSistema()

    fun abrirOrdemServico(): OrdemServico {
        val menu = Apoio.entrar()
        clicar(menu, R.id.chamarordemervico)
        return seguir(menu)
    }

    fun baixarOrdens(): OrdemServico {
        val os = abrirOrdemServico()
        clicar(os, R.id.btnBuscarOsNoWebService)
        val dao = OrdemServicoDAO(os)
        esperar { ServidorWeb.enviados.size == 9 }
        esperar {
            dao.listar(hoje, "101").size == 2 && dao.listarresultado().size == 4 && dao.listarmotivonaorealizacao().size == 4 &&
                dao.listaratdordem_problemaidentificad().size == 4 && dao.listaratdordem_tiporedecliente().size == 4 &&
                dao.listarordemtitulo(os, hoje, "101").size == 3 && dao.listarordemsubtitulo(os, hoje, "101", "2").size == 3
        }
        clicar(os, R.id.BtnAtualizar)
        return os
    }

    // Mede e dispoe a tela como o aparelho faria antes do toque.
    fun dispor(v: View, altura: Int = 4000) {
        esperar { true }
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(altura, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 480, altura)
    }

    fun lista(tela: Activity, id: Int): RecyclerView = tela.findViewById<RecyclerView>(id).also { dispor(it) }

    fun linha(tela: Activity, id: Int, posicao: Int) = lista(tela, id).findViewHolderForAdapterPosition(posicao)!!.itemView

    // Toca a linha da ordem; responde "Sim" a pergunta do acompanhante quando ela aparece.
    fun abrirOrdem(os: OrdemServico, posicao: Int): ActivityBaixarOrdemServico {
        linha(os, R.id.RecicleOrdemServico, posicao).performClick()
        esperar { true }
        val pergunta = ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog
        if (pergunta?.findViewById<TextView>(android.R.id.message)?.text?.startsWith("Acompanhante") == true)
            pergunta.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        return seguir(os)
    }

    // O cliente assina com o dedo, salva pelo menu e a baixa recebe o resultado.
    fun assinar(baixa: ActivityBaixarOrdemServico): ClienteAssinar {
        clicar(baixa, R.id.BtnAssinarOrdemServico)
        val assinar: ClienteAssinar = seguir(baixa)
        dispor(assinar.window.decorView, 800)
        for ((acao, x, y) in listOf(Triple(MotionEvent.ACTION_DOWN, 40f, 200f), Triple(MotionEvent.ACTION_MOVE, 200f, 120f), Triple(MotionEvent.ACTION_UP, 400f, 260f)))
            assinar.meudesenho.dispatchTouchEvent(MotionEvent.obtain(0, 0, acao, x, y, 0))
        shadowOf(assinar).clickMenuItem(R.id.salvarassinatura)
        shadowOf(baixa).receiveResult(shadowOf(baixa).nextStartedActivityForResult.intent, shadowOf(assinar).resultCode, shadowOf(assinar).resultIntent)
        return assinar
    }

    // Abre o relatorio da ordem e toca nele para salva-lo como imagem.
    fun salvarRelatorio(baixa: ActivityBaixarOrdemServico): OrdemServicoRelatorio {
        clicar(baixa, R.id.BtnRelatorioOrdemServico)
        val relatorio: OrdemServicoRelatorio = seguir(baixa)
        linha(relatorio, R.id.RecicleOrdemServicoRelatorio, 0).performClick()
        return relatorio
    }

    fun escolher(tela: Activity, id: Int, posicao: Int) {
        tela.findViewById<Spinner>(id).setSelection(posicao)
        esperar { true }
    }

    // Preenche o atendimento (resultado 1, problema 1 quando pedido, rede 1, 08:30 a 10:15) e grava.
    fun preencherEGravar(baixa: ActivityBaixarOrdemServico, problema: Int = 1) {
        baixa.findViewById<RadioButton>(R.id.radioatendidopeloassinantesim).isChecked = true
        escolher(baixa, R.id.spinnerreultado, 1)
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

    fun mensagens(): List<String> = ShadowDialog.getShownDialogs().mapNotNull { d: Dialog ->
        d.findViewById<TextView>(android.R.id.message)?.text?.toString()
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
        assertTrue(OrdemServicoDAO(menu).listar(ApoioOs.hoje, "101").isEmpty())
    }

    @Test fun buscarBaixaAsOrdensDoDiaEAsTabelasEAtualizarAsLista() {
        val os = ApoioOs.baixarOrdens()
        val lista = ApoioOs.lista(os, R.id.RecicleOrdemServico)
        assertEquals(2, lista.adapter!!.itemCount)
        val primeira = ApoioOs.linha(os, R.id.RecicleOrdemServico, 0)
        assertEquals("50001", primeira.findViewById<TextView>(R.id.txttermoadesaonumero).text.toString())
        assertEquals("Maria da Silva", primeira.findViewById<TextView>(R.id.txtnomecliente).text.toString())
        assertEquals("50002", ApoioOs.linha(os, R.id.RecicleOrdemServico, 1).findViewById<TextView>(R.id.txttermoadesaonumero).text.toString())
    }
}
