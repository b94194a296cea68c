/*
 * Read-only String record that shares idequipe and dataprogramacao with the others but carries no
 * termoadesaonumero.
 */
package ralsaRia

class classecontratoprogramacao (
    val idbanco: String,
    val idequipe: String,
    val dataprogramacao: String,
    val nomeequipe: String,
    val registrocontratocartorio: String,
    val registrocomodatocartorio: String,
    val assinaturaempresa: String
) {
}
