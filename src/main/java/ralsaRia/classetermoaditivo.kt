/*
 * Carries one record as a flat set of read-only String properties, all supplied through the
 * primary constructor. The class has no methods, defaults or validation of its own.
 */
package ralsaRia

/**
 * This is a plain class, not a data class, so it gets no generated equals, hashCode, toString or
 * copy, and two instances with identical strings still compare unequal. Fields such as
 * mensalidadevalor and datacontrato are Strings too, so any parsing is left to callers.
 */
class classetermoaditivo (
    val id : String,
    val idequipe : String,
    val dataprogramacao : String,
    val termoaditivonumero : String,
    val termoadesaonumero : String,
    val nomecliente : String,
    val enderecoinstalacao : String,
    val enderecocobranca : String,
    val cpfcliente : String,
    val telefonescliente : String,
    val celularcliente : String,
    val emailcliente : String,
    val clientepessoafisica : String,
    val franquia : String,
    val identidade_ie_cliente : String,
    val profissaocliente : String,

    val  descricaonomeplano : String,
    val velocidade : String,
    val garantiabanda : String,
    val mensalidadevalor : String,
    val formacobranca : String,

    val mesesvalidadecontrato : String,
    val testemunha1_nome : String,
    val testemunha1_cpf : String,
    val testemunha1_assinatura : String,

    val testemunha2_nome : String,
    val testemunha2_cpf : String,
    val testemunha2_assinatura : String,
    val ipcedido : String,
    val datacontrato : String,

    val assinaturaempresa : String,

    val assinaturacliente : String,

    val reltoriotermoaditivo : String,

    val dataenvioempresa : String,
    val enviotermoaditivocliente: String,
    val nascimentocliente: String,
    val vencimento : String
    )
