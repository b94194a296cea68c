/*
 * Immutable record of three non-null String properties, where reagendarvisita is a String and not
 * a Boolean.
 */
package ralsaRia

class classemotivonaorealizacao(
    val id : String,
    val motivo : String,
    val reagendarvisita:String
)
