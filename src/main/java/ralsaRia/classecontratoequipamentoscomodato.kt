/*
 * Read-only String record sharing idequipe, dataprogramacao and termoadesaonumero with the
 * contract record, with no value checks.
 */
package ralsaRia

class classecontratoequipamentoscomodato (
    val idbanco: String,
    val idequipe: String,
    val dataprogramacao: String,
    val termoadesaonumero: String,
    val descricaotipoequipamento: String,
    val serialequipamento: String,
    val valorequipamento: String) {
}
