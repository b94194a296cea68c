/*
 * Immutable record that repeats the nine properties of classeestoquematerialApropriado in the same
 * order and adds produtonome, unidade and centrocustosnome, but neither type inherits from the
 * other.
 */
package ralsaRia

class classeestoquematerialApropriadoenvioempresa (
    val id : String,
    val idequipe : String,
    val idestoquecentrocustos  : String,
    val dataprogramacao : String,
    val mac_eqpto:String,
    val qtdusada : Float,
    val codigo : String,
    val ordem: String,
    val dataenviowebservice: String,
    val produtonome : String,
    val unidade: String,
    val centrocustosnome:String)
