/*
 * Keeps every stroke in one Path, painted black and 6 pixels wide over white on each redraw. Touch
 * events only add to the path and request a redraw, and clear resets it, so gerabase64 goes back
 * to returning an empty string.
 */
package ralsaRia

import VeldeTia.veldetia
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

// Tela de assinatura: desenha os tracos do dedo; gerabase64 devolve "" enquanto nada foi desenhado.
class SignatureView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val caminho = Path()
    private val caneta = Paint().apply {
        color = Color.BLACK
        strokeWidth = 6f
        style = Paint.Style.STROKE
        isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(Color.WHITE)
        canvas.drawPath(caminho, caneta)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> caminho.moveTo(event.x, event.y)
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> caminho.lineTo(event.x, event.y)
        }
        invalidate()
        // Returning true claims the gesture, so MOVE and UP events keep arriving after DOWN.
        return true
    }

    fun gerabase64(): String = if (caminho.isEmpty) "" else veldetia.View_To_BitmapBase64(context, this)

    fun clear() {
        caminho.reset()
        invalidate()
    }
}
