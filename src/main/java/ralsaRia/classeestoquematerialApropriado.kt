/*
 * Immutable record of nine properties, where qtdusada is the only Float and the rest are String.
 */
package ralsaRia

class classeestoquematerialApropriado (
    val id : String,
    val idequipe : String,
    val idestoquecentrocustos  : String,
    val dataprogramacao : String,
    val mac_eqpto:String,
    val qtdusada : Float,
    val codigo : String,
    val ordem: String,
    val dataenviowebservice: String)
