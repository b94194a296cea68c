/*
 * Checks the day's schedule screens under Robolectric. inicio runs before each test: it logs in,
 * keeps the menu and downloads orders, contracts and amendments through their screens, waiting
 * each time until the DAO reads rows back. Each test then opens list screens from the menu and
 * reads rows via linhas. It either compares resumo strings or deletes today's single row and
 * checks that the database and the refreshed list are both empty.
 */
package dradevio.gigaflexinternet.ordembaixaemcampo

import android.app.Activity
import android.view.View
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.clicar
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.confirmar
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.esperar
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.linha
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.lista
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.seguir
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.texto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ralsaRia.OrdemServicoDAO
import servidor.ServidorWeb

@RunWith(RobolectricTestRunner::class)
class ProgramacaoTest {
    private lateinit var menu: Menu
    /**
     * Today as dd-MM-yyyy, the same form the rows show in their date fields.
     */
    private val hoje = ServidorWeb.data()

    // Baixa ordens, contratos e termos aditivos do dia pelas telas, como o técnico faz.
    @Before fun inicio() {
        Apoio.iniciar()
        menu = Apoio.entrar()
        val dao = OrdemServicoDAO(menu)
        // Waiting on the DAO, not on a message, means the next download starts only after the rows
        // are stored.
        baixar(R.id.chamarordemervico, R.id.btnBuscarOsNoWebService) { dao.listarprogramacoes().isNotEmpty() }
        baixar(R.id.chamargestaocontratos, R.id.btnBuscarContratosNoWebService) { dao.listarprogramacoesccontrato().isNotEmpty() }
        baixar(R.id.chamaraditivocontratual, R.id.btnBuscarTermoAditivoNoWebService) { dao.listarprogramacoestermoaditivo().isNotEmpty() }
    }

    private fun baixar(tela: Int, botao: Int, pronto: () -> Boolean) {
        clicar(menu, tela)
        clicar(seguir(menu), botao)
        esperar(pronto)
    }

    private fun abrir(botao: Int): Activity {
        clicar(menu, botao)
        return seguir(menu)
    }

    /**
     * Builds one row View per adapter position; a list without an adapter counts as zero rows and
     * gives an empty list.
     */
    private fun linhas(tela: Activity, id: Int) = List(lista(tela, id).adapter?.itemCount ?: 0) { linha(tela, id, it) }

    /**
     * Joins four fields with spaces: date, 101, Equipe Alfa and Qtd: 2 give "<hoje> 101 Equipe
     * Alfa Qtd: 2".
     */
    private fun resumo(v: View) = listOf(R.id.txtprogramacao, R.id.txtIdEquipe, R.id.txtnomeequipe, R.id.txtqtdos)
        .joinToString(" ") { texto(v, it) }

    @Test fun resumosListamDataEquipeEQuantidade() {
        val os = abrir(R.id.chamarprogramacaoesordemservico)
        // This screen lists at once; the contract and amendment screens below need their refresh
        // button clicked first.
        assertEquals(listOf("$hoje 101 Equipe Alfa Qtd: 2"), linhas(os, R.id.RecicleListaProgramacao).map(::resumo))
        val contratos = abrir(R.id.chamarprogramacaocontratos)
        clicar(contratos, R.id.BtnAtualListDataProgrContratos)
        // A contagem de contratos conta contratoprogramacao (uma linha por equipe e dia): só data e equipe aqui.
        assertTrue(resumo(linhas(contratos, R.id.RecicleListaDataProgramacaoContratos).single()).startsWith("$hoje 101 Equipe Alfa Qtd:"))
        val aditivos = abrir(R.id.chamarprogramacaoaditivos)
        clicar(aditivos, R.id.BtnAtualListDataProgrTermoAditivo)
        assertEquals(listOf("$hoje 101 Equipe Alfa Qtd: 1"), linhas(aditivos, R.id.RecicleListaDataProgramacaoTermoAditivo).map(::resumo))
    }

    /**
     * single() fails unless exactly one row is listed. After the deletion is confirmed, restam
     * must report 0 stored rows and a second refresh must show none.
     */
    private fun excluir(menuBotao: Int, atualizar: Int, lista: Int, excluir: Int, restam: () -> Int) {
        val tela = abrir(menuBotao)
        clicar(tela, atualizar)
        val linha = linhas(tela, lista).single()
        assertEquals(hoje, texto(linha, R.id.txtdataprogramacao))
        linha.findViewById<View>(excluir).performClick()
        confirmar()
        assertEquals(0, restam())
        clicar(tela, atualizar)
        assertTrue(linhas(tela, lista).isEmpty())
    }

    @Test fun excluirUmaDataApagaOsDadosDaEquipeNaqueleDia() {
        val dao = OrdemServicoDAO(menu)
        excluir(R.id.chamaprogramacoestecnico, R.id.BtnAtualListDataProgr, R.id.RecicleListaDataProgramacao,
            R.id.BtnExcluirProgramacaoEquipe) { dao.listarprogramacoes().size }
        // Both the contract rows and the contract schedule rows must be gone, so their sizes are
        // added and the sum must be 0.
        excluir(R.id.chamarprogramacaocontratoecnico, R.id.BtnAtualListDataProgrContratos, R.id.RecicleListaDataProgramacaoContratos,
            R.id.BtnExcluirProgramacaoEquipeContratos) { dao.listarcontrato(menu, hoje, "101", "").size + dao.listarprogramacoesccontrato().size }
        excluir(R.id.chamarprogramacaoaditivostecnico, R.id.BtnAtualListDataProgrTermosAditivos, R.id.RecicleListaDataProgramacaoTermosAditivos,
            R.id.BtnExcluirProgramacaoTermoAditivo) { dao.listarprogramacoestermoaditivo().size }
    }
}
