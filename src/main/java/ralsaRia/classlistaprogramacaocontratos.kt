/*
 * Has the same four String fields as classlistaprogramacao, but as a separate type, so neither can
 * be passed where the other is expected.
 */
package ralsaRia

class classlistaprogramacaocontratos (
    val programacao : String,
    val idequipe : String,
    val nomeequipe : String,
    val qtdos : String
    )
