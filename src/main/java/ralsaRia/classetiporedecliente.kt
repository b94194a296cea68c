/*
 * Pairs an id with a tiporede, both read-only strings fixed at construction.
 */
package ralsaRia

class classetiporedecliente (
    val id : String,
    val tiporede : String
    )
