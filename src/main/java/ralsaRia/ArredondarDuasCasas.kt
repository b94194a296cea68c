/*
 * Rounds a Float to two decimals: scale by 100, round, divide back.
 */
package ralsaRia

object ArredondarDuasCasas : (Float) -> Float {
        override fun invoke(valor: Float): Float {
              return Math.round(valor * 100.0f) / 100.0f
        }
}
