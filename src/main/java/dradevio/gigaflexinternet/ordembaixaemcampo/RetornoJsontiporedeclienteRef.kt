/*
 * Wraps OrdemServico.retornoJsontiporedecliente as a (String?) -> Unit callback that passes the
 * JSON through.
 */
package dradevio.gigaflexinternet.ordembaixaemcampo

class RetornoJsontiporedeclienteRef(private val servico: OrdemServico) : (String?) -> Unit {
    override fun invoke(json: String?) = servico.retornoJsontiporedecliente(json)
}
