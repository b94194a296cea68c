/*
 * Read-only String record whose valororiginal, valorbeneficio and valorfinal are stored as text,
 * never computed or checked together.
 */
package ralsaRia

class classecontratooutrasvantagens(
    val id: String,
    val idequipe: String,
    val dataprogramacao: String,
    val termoadesaonumero: String,
    val descricaobeneficio: String,
    val valororiginal: String,
    val valorbeneficio: String,
    val valorfinal: String
)
{
}
