/*
 * Wraps OrdemServico.retornoJsonReultado as a (String?) -> Unit callback that passes the JSON
 * through.
 */
package dradevio.gigaflexinternet.ordembaixaemcampo

class RetornoJsonReultadoRef(private val servico: OrdemServico) : (String?) -> Unit {
    override fun invoke(json: String?) = servico.retornoJsonReultado(json)
}
