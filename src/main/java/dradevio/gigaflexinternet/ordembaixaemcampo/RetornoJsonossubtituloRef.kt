/*
 * Wraps OrdemServico.retornoJsonossubtitulo as a (String?) -> Unit callback that passes the JSON
 * through.
 */
package dradevio.gigaflexinternet.ordembaixaemcampo

class RetornoJsonossubtituloRef(private val servico: OrdemServico) : (String?) -> Unit {
    override fun invoke(json: String?) = servico.retornoJsonossubtitulo(json)
}
