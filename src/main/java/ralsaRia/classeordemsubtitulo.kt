/*
 * Immutable record of five String properties: the first three of classeordemtitulo plus
 * idsubtitulo and subtitulo.
 */
package ralsaRia

class classeordemsubtitulo (
    val idequipe : String,
    val dataprogramacao : String,
    val idtitulo: String,
    val idsubtitulo: String,
    val subtitulo: String

)
