package dradevio.gigaflexinternet.ordembaixaemcampo

import android.widget.EditText
import android.widget.RadioButton
import android.widget.Spinner
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.texto
import dradevio.gigaflexinternet.ordembaixaemcampo.ApoioOs.abrirOrdem
import dradevio.gigaflexinternet.ordembaixaemcampo.ApoioOs.baixarOrdens
import dradevio.gigaflexinternet.ordembaixaemcampo.ApoioOs.escolher
import dradevio.gigaflexinternet.ordembaixaemcampo.ApoioOs.hoje
import dradevio.gigaflexinternet.ordembaixaemcampo.ApoioOs.mensagens
import dradevio.gigaflexinternet.ordembaixaemcampo.ApoioOs.preencherEGravar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import ralsaRia.OrdemServicoDAO

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BaixaOrdemServicoTest {
    @Before fun inicio() = Apoio.iniciar()

    private fun posicao(tela: ActivityBaixarOrdemServico, id: Int) = tela.findViewById<Spinner>(id).selectedItemPosition

    @Test fun gravarAtendimentoSalvaNoBancoEReabrirRestauraAsEscolhas() {
        val os = baixarOrdens()
        val baixa = abrirOrdem(os, 0)
        assertEquals("50001", texto(baixa, R.id.textnumeroos))
        assertEquals(hoje, texto(baixa, R.id.texdataprogramacao))
        preencherEGravar(baixa, problema = 2)
        val atd = OrdemServicoDAO(baixa).listaratdordem(baixa.idos)!!
        assertEquals(listOf("1", "", "2", "1", "08", "30", "10", "15", "Instalado e testado", hoje, "S"),
            listOf(atd.resultado, atd.motivonaorealizacao, atd.problemaidentificado, atd.tiporedecliente, atd.horachegada,
                atd.minutochegada, atd.horasaida, atd.minutosaida, atd.observacaoatend, atd.datavisita, atd.recepcionadopeloassinante))

        val reaberta = abrirOrdem(os, 0)
        assertTrue(reaberta.findViewById<RadioButton>(R.id.radioatendidopeloassinantesim).isChecked)
        assertEquals(listOf(1, 2, 1, 8, 30, 10, 15), listOf(R.id.spinnerreultado, R.id.spinnerproblemaidentificado,
            R.id.spinnertiporedecliente, R.id.spinnerhorachegada, R.id.spinnerminutochegada, R.id.spinnerhorasaida,
            R.id.spinnerminutosaida).map { posicao(reaberta, it) })
        assertEquals("Instalado e testado", reaberta.findViewById<EditText>(R.id.txtobservacao).text.toString())
    }

    @Test fun gravarSemOProblemaExigidoMostraAMensagemENaoSalva() {
        val baixa = abrirOrdem(baixarOrdens(), 0)
        preencherEGravar(baixa, problema = 0)
        assertTrue(mensagens().contains("Informe o Problema Identificado"))
        assertEquals("", OrdemServicoDAO(baixa).listaratdordem(baixa.idos)!!.datavisita)
    }
}
