// Stand-in for Play services Task/OnCompleteListener, because the served library needs the Google Play services app.
package com.google.android.gms.tasks

import android.os.Handler
import android.os.Looper

fun interface OnCompleteListener<T> {
    fun onComplete(task: Task<T>)
}

class Task<T>(private val valor: T?, private val erro: Exception? = null) {
    val isSuccessful: Boolean get() = erro == null
    val result: T? get() = if (erro == null) valor else throw RuntimeException(erro)

    fun addOnCompleteListener(listener: OnCompleteListener<T>): Task<T> {
        Handler(Looper.getMainLooper()).post { listener.onComplete(this) }
        return this
    }
}
