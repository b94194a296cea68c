/*
 * Wraps OrdemServico.retornoJsonOrdem as a (String?) -> Unit callback that passes the JSON
 * through.
 */
package dradevio.gigaflexinternet.ordembaixaemcampo

class RetornoJsonOrdemRef(private val servico: OrdemServico) : (String?) -> Unit {
    override fun invoke(json: String?) = servico.retornoJsonOrdem(json)
}
