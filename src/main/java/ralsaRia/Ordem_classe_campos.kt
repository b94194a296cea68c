/*
 * Holds one record of sixty-one text values in a single class with no methods of its own. Every
 * value is a non-null String, so whatever a value stands for, it is kept as text, and any parsing
 * is left to the code that reads it. The class is a plain class, not a data class, so it has no
 * generated equals, hashCode, copy or component functions, and two separate instances holding the
 * same values compare unequal. Only datavisita can be reassigned after construction, and every
 * other property stays fixed once the constructor runs.
 */
package ralsaRia

/**
 * The primary constructor takes all sixty-one parameters and gives none of them a default, so each
 * construction must supply every one. The trailing numbers give each parameter's zero-based
 * position, from 0 to 60, and a call that uses positional arguments must follow that order; for
 * example, the ninth argument, at position 8, lands in bairrocliente. Because the types are
 * non-nullable, Kotlin callers cannot pass null for an absent value.
 */
class Ordem_classe_campos(

    val id: String,                            // 0
    val ordem: String,                         // 1
    val idequipe: String,                      //2
    val dataregistro: String,                  //3
    val descricaotiposervido: String,          //4
    val nomecliente: String,                   //5
    val enderecocliente: String,               //6
    val numeroendcliente: String,              //7
    val bairrocliente: String,                 //8
    val complementoendcli: String,             //9
    val cidadeendcli: String,                  //10
    val cepcliente: String,                    //11
    val cpfcliente: String,                    //12
    val identidadecliente: String,             //13
    val telefonescliente: String,              //14
    val celularcliente: String,                //15
    val emailcliente: String,                  //16
    val ufendcli: String,                      //17
    val observacao: String,                    //18
    val dataprogramacao: String,               //19
    val valorservico: String,                  //20
    val receberemmaos: String,                 //21
    val atd_manha: String,                     //22
    val atd_tarde: String,                     //23
    val clientepessoafisica: String,           //24
    val referenciaenderecocliente: String,     //25
    val valorpadrao: String,                   //26
    val comodato: String,                      //27
    val valorcomodato: String,                 //28
    val planofidelidade: String,               //29
    val servicoparcelas: String,               // 30
    val outrosbeneficios: String,              //31
    val outrosbeneficiosvalor: String,         //32
    val outrosbeneficiosvalorcobrado: String,  //33
    val datahoraregistro: String,             //34
    val tiporedecientedescricao: String,       //35
    val assinaturacliente: String,             //36
    val assinaturatecnico: String,             //37
    val resultado: String,                     //38
    val motivonaorealizacao: String,           //39
    val problemaidentificado: String,          //40
    val tiporedecliente: String,               //41
    val horachegada: String,                          //42
    val minutochegada: String,                          //43
    val horasaida: String,                      //44
    val minutosaida: String,                      //45
    val cabonaobrindado_inicio: String,         //46
    val cabonaobrindado_fim: String,         //47
    val observacaoatend: String,                //48
    var datavisita: String,                           //49
    val dataenviowebmailempresa: String,         //50
    val relatorioosbase64: String,               //51

    val relatosenviadoemailcliente: String,    //52
    val latlng:String,                              //53
    val nomeequipe: String,                        //54
    val idcliente: String,                     //55
    val usernamecontacliente: String,          //56
    val passwordcontacliente: String,          //57
    val recepcionadopeloassinante: String,        //58
    val documentonaoassinantebase64: String,     //59
    val exigeproblemaidentificado: String        ) //60
