/*
 * Immutable record of four non-null String properties, all of them required at construction.
 */
package ralsaRia

class classeordemtitulo (
    val idequipe : String,
    val dataprogramacao : String,
    val idtitulo: String,
    val titulo: String

)
