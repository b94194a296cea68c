/*
 * Immutable record of ten String properties; imagembase64 is stored as text, and nothing in this
 * class decodes or checks it.
 */
package ralsaRia

class classeordemfotos (
    val id : String,
    val ordem : String,
    val idequipe : String,
    val dataprogramacao : String,
    val idtitulo: String,
    val titulo: String,
    val idsubtitulo: String,
    val subtitulo: String,
    val dataregistro : String,
    val imagembase64 : String

)
