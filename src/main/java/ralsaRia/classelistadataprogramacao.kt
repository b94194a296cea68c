/*
 * Immutable pair of non-null String properties, idequipe and dataprogramacao, with no behaviour.
 */
package ralsaRia

class classelistadataprogramacao (
    val idequipe: String,
    val dataprogramacao: String
)
