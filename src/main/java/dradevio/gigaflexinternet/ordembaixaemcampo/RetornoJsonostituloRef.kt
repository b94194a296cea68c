/*
 * Wraps OrdemServico.retornoJsonostitulo as a (String?) -> Unit callback that passes the JSON
 * through.
 */
package dradevio.gigaflexinternet.ordembaixaemcampo

class RetornoJsonostituloRef(private val servico: OrdemServico) : (String?) -> Unit {
    override fun invoke(json: String?) = servico.retornoJsonostitulo(json)
}
