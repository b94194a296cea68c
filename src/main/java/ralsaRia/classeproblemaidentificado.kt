/*
 * Immutable record of two non-null String properties, id and problemaidentificado, with no
 * behaviour.
 */
package ralsaRia

class classeproblemaidentificado(
    val id : String,
    val problemaidentificado : String
)
