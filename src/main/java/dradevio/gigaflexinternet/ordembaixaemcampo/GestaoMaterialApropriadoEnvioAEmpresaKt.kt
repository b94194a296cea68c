@file:JvmName("GestaoMaterialApropriadoEnvioAEmpresaKt")

package dradevio.gigaflexinternet.ordembaixaemcampo

import android.content.Context

/**
 * Assigned in GestaoMaterialApropriadoEnvioAEmpresa.onCreate; reading it before then throws
 * UninitializedPropertyAccessException.
 */
lateinit var contextoMaterialApropriadoAEmpresa: Context
