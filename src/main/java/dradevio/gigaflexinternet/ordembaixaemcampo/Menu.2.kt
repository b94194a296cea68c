package dradevio.gigaflexinternet.ordembaixaemcampo

var username             = ""
var password             = ""
var superusuario         = "N"
var idequipe             = "0000"
var idusuario            = "0000"
var nomeequipe           = "AAAA"
