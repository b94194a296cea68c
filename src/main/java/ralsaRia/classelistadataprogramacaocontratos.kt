/*
 * Has the same two String properties as classelistadataprogramacao but is declared as a separate,
 * unrelated type.
 */
package ralsaRia

class classelistadataprogramacaocontratos (
    val idequipe: String,
    val dataprogramacao: String)
