/*
 * Read-only String record sharing idequipe, dataprogramacao and termoadesaonumero with the
 * contract record, holding no logic or checks.
 */
package ralsaRia

class classecontratocomodato (
    val id: String,
    val idequipe: String,
    val dataprogramacao: String,
    val termoadesaonumero: String,
    val assinaturacliente :String,
    val reltoriobase64 :String,
    val dataenvioempresa :String,
    val envioaocliente : String
){

}
