/*
 * Holds an idequipe and a dataprogramacao, both as read-only strings.
 */
package ralsaRia

class classedataprogramacaotermoaditivo (
    val idequipe : String,
    val dataprogramacao : String

    )
