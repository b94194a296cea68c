/*
 * Immutable record with the same layout as classeestoquecomtecnico, except that its two Float
 * fields are saldowebseervice and qtdusada instead of recebido and apropriada.
 */
package ralsaRia

class classeestoquematerialgasto (
    val id : String,
    val idequipe : String,
    val idestoquecentrocustos  : String,
    val dataprogramacao : String,
    val mac_eqpto:String,
    val saldowebseervice :  Float,
    val qtdusada : Float,
    val codigo : String,
    val produtonome : String,
    val centrocustosnome  : String,
    val unidade:String,
    val grupomaterial: String,
    val fotomaterial  : String)
