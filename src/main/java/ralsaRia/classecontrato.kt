/*
 * Holds one record of constructor-set, read-only String values and has no methods. Its idequipe,
 * dataprogramacao and termoadesaonumero properties also appear in the comodato, equipamentos and
 * outras vantagens records, so any parsing or checking is left to callers.
 */
package ralsaRia

/**
 * Every parameter is a String, including amount, count and date ones such as valorinstalacao,
 * instalacaoqtdparcelas and datacontrato, so swapping two positional arguments still compiles
 * unless named arguments are used. Being a plain class rather than a data class, it has no
 * generated equals or copy, so equal values still compare unequal.
 */
class classecontrato(
    val idbanco: String,
    val idequipe: String,
    val dataprogramacao: String,
    val termoadesaonumero: String,
    val nomecliente: String,
    val enderecocliente: String,
    val numeroendcliente: String,
    val bairrocliente: String,
    val complementoendcli: String,
    val cidadeendcli:String,
    val cepcliente: String,
    val cpfcliente: String,
    val telefonescliente: String,
    val celularcliente: String,
    val emailcliente: String,
    val ufendcli: String,
    val clientepessoafisica :String,
    val franquia :String,
    val referenciaenderecocliente :String,
    val identidade_ie_cliente :String,
    val profissaocliente :String,
    val descricaonomeplano :String,
    val velocidade :String,
    val garantiadebanda :String,
    val instalacaoqtdparcelas :String,
    val valorinstalacao :String,
    val valordaparcela :String,
    val mensalidadevalor :String,
    val formacobranca :String,
    val mesesvalidadecontrato :String,
    val testemunha1_nome :String,
    val testemunha1_cpf :String,
    val testemunha1_assinatura :String,
    val testemunha2_nome :String,
    val testemunha2_cpf :String,
    val testemunha2_assinatura :String,
    val ipcedido :String,
    val datacontrato :String,
    val planodefidelidade :String,
    val isencaonainstalacao :String,
    val assinaturaempresa :String,
    val assinaturacliente :String,
    val reltoriotermoadesao :String,
    val dataenvioempresa :String,
    val enviotermoadesaocliente :String,
    val usernameacessocliente :String,
    val passwordacessocliente :String,
    val nascimentocliente :String,
    val vencimento :String

) {
}
