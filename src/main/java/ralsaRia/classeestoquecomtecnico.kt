/*
 * Immutable record of thirteen read-only properties, where only recebido and apropriada are Float
 * and the rest are String.
 */
package ralsaRia

/**
 * Plain class, not a data class, so two instances are equal only when they are the same object.
 */
class classeestoquecomtecnico (
    val id : String,
    val idequipe : String,
    val idestoquecentrocustos  : String,
    val dataprogramacao : String,
    val mac_eqpto:String,
    val recebido :  Float,
    val apropriada  : Float,
    val codigo : String,
    val produtonome : String,
    val centrocustosnome  : String,
    val unidade:String,
    val grupomaterial: String,
    val fotomaterial  : String)
