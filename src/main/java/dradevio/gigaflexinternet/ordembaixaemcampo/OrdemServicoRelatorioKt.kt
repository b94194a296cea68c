package dradevio.gigaflexinternet.ordembaixaemcampo

import android.content.Context

/**
 * Assigned in OrdemServicoRelatorio.onCreate. Reading it before that throws
 * UninitializedPropertyAccessException.
 */
lateinit var contexoordemservicorelatorio: Context
