/*
 * Immutable record of three String properties, all non-null and fixed once the object is
 * constructed.
 */
package ralsaRia

class classeresultadoordemservico(
    val id : String,
    val resultado : String,
    val serviconaorealizado:String

)
