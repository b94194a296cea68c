package ralsaRia

import kotlin.jvm.functions.Function1

/**
 * Rounds to two decimals, halves up: 3.14159 becomes 314.159, then 314, then 3.14.
 */
internal object ArredondarDuasCasas : Function1<Float, Float> {
    override fun invoke(v: Float): Float {
        return (Math.round(v * 100.0f)).toFloat() / 100.0f
    }
}
