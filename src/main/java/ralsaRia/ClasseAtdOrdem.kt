/*
 * Mutable record of one order visit; every field is a String, hours, minutes and dates included,
 * and nothing is checked when it is built.
 */
package ralsaRia

class ClasseAtdOrdem(
    var idordem: String,
    var assinaturatecnico: String,
    var resultado: String,
    var motivonaorealizacao: String,
    var problemaidentificado: String,
    var tiporedecliente: String,
    var horachegada: String,
    var minutochegada: String,
    var horasaida: String,
    var minutosaida: String,
    var cabonaobrindado_inicio: String,
    var cabonaobrindado_fim: String,
    var observacaoatend: String,
    var datavisita: String,
    var recepcionadopeloassinante: String
)
