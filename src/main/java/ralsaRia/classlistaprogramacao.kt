/*
 * Has the same four String fields as classlistaprogramacaaotermoaditivo but is a distinct type.
 */
package ralsaRia

class classlistaprogramacao (
    val programacao : String,
    val idequipe : String,
    val nomeequipe : String,
    val qtdos : String
    )
