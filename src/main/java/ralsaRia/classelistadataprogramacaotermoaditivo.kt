/*
 * A third type holding the same idequipe and dataprogramacao String pair; none of the three
 * inherits from another.
 */
package ralsaRia

class classelistadataprogramacaotermoaditivo (
    val idequipe: String,
    val dataprogramacao: String)
