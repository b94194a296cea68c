package dradevio.gigaflexinternet.ordembaixaemcampo

import android.content.Context

/**
 * Reading this before it is assigned throws UninitializedPropertyAccessException.
 */
lateinit var contextoEstoqueMaterialGasto: Context
var username_emg: String = ""
var password_emg: String = ""
var nomeequipe_emg: String = "AAAA"
var idusuario_emg: String = "0000"
var ordemmodulomaterialgasto: String = ""
