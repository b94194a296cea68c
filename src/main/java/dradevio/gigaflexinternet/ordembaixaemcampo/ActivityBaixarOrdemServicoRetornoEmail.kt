/*
 * Function object that passes an email-send response string, which may be null, to
 * retornoenvioemailwebseevice on the held activity.
 */
package dradevio.gigaflexinternet.ordembaixaemcampo

internal class ActivityBaixarOrdemServicoRetornoEmail(val servico: ActivityBaixarOrdemServico):(String?)->Unit{
    override fun invoke(retornoRespostaEnvioEmail: String?) {
        servico.retornoenvioemailwebseevice(retornoRespostaEnvioEmail)
    }
}
