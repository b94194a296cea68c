/*
 * Wraps OrdemServico.retornoJsonproblemaidentificado as a (String?) -> Unit callback that passes
 * the JSON text through.
 */
package dradevio.gigaflexinternet.ordembaixaemcampo

class RetornoJsonproblemaidentificadoRef(private val servico: OrdemServico) : (String?) -> Unit {
    override fun invoke(json: String?) = servico.retornoJsonproblemaidentificado(json)
}
