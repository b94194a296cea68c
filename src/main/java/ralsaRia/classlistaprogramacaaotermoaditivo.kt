/*
 * Holds programacao, idequipe, nomeequipe and qtdos as read-only strings, with qtdos kept as text.
 */
package ralsaRia

class classlistaprogramacaaotermoaditivo (
    val programacao : String,
    val idequipe : String,
    val nomeequipe : String,
    val qtdos : String
    )
