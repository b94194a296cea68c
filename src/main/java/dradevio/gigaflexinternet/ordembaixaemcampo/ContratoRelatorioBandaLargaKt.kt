package dradevio.gigaflexinternet.ordembaixaemcampo

import android.content.Context

/**
 * Package-level; reading it before assignment throws UninitializedPropertyAccessException.
 */
lateinit var contexoContratoRelatorioBandaLarga: Context
