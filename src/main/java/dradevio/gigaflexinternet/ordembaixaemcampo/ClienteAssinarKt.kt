package dradevio.gigaflexinternet.ordembaixaemcampo

import android.content.Context

/**
 * Package-wide state; reading any value before an activity assigns it throws.
 */
lateinit var contexto:Context
lateinit var assinaturacliente:String
lateinit var idbanco:String
lateinit var ordem:String
