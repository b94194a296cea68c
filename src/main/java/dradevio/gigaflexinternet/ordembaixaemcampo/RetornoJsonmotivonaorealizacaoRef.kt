/*
 * Wraps OrdemServico.retornoJsonmotivonaorealizacao as a (String?) -> Unit callback that passes
 * the JSON text through.
 */
package dradevio.gigaflexinternet.ordembaixaemcampo

class RetornoJsonmotivonaorealizacaoRef(private val servico: OrdemServico) : (String?) -> Unit {
    override fun invoke(json: String?) = servico.retornoJsonmotivonaorealizacao(json)
}
