// Small working replacement for the androidscratchcard library (not served by any registry here),
// with the members the app calls: a cover over the views beneath it, cleared where the finger
// moves, that reports the cleared fraction (0..1) of its area after each stroke.
package `in`.myinnos.androidscratchcard

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import kotlin.math.hypot
import kotlin.math.max

class ScratchCard(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    fun interface OnScratchListener {
        fun onScratch(scratchCard: ScratchCard, visiblePercent: Float)
    }

    private val brushRadius = 16 * resources.displayMetrics.density
    private val cleared = BooleanArray(GRID * GRID)
    private val path = Path()
    private val coverPaint = Paint().apply { color = Color.GRAY }
    private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        strokeWidth = brushRadius * 2
    }
    private var listener: OnScratchListener? = null
    private var lastX = 0f
    private var lastY = 0f

    fun setOnScratchListener(listener: OnScratchListener) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val layer = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), coverPaint)
        canvas.drawPath(path, clearPaint)
        canvas.restoreToCount(layer)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                path.moveTo(event.x, event.y)
                lastX = event.x
                lastY = event.y
                scratch(event.x, event.y, event.x, event.y)
            }
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                path.lineTo(event.x, event.y)
                scratch(lastX, lastY, event.x, event.y)
                lastX = event.x
                lastY = event.y
            }
        }
        invalidate()
        return true
    }

    /**
     * Clears the grid cells whose centres lie within the brush of the stroke from (x0, y0) to
     * (x1, y1), and reports the new cleared fraction when it grew.
     */
    private fun scratch(x0: Float, y0: Float, x1: Float, y1: Float) {
        if (width == 0 || height == 0) return
        val steps = max(1, (hypot(x1 - x0, y1 - y0) / (brushRadius / 2)).toInt())
        var grew = false
        for (step in 0..steps) {
            val x = x0 + (x1 - x0) * step / steps
            val y = y0 + (y1 - y0) * step / steps
            for (cell in cleared.indices) {
                val cellX = (cell % GRID + 0.5f) * width / GRID
                val cellY = (cell / GRID + 0.5f) * height / GRID
                if (!cleared[cell] && hypot(cellX - x, cellY - y) <= brushRadius) {
                    cleared[cell] = true
                    grew = true
                }
            }
        }
        if (grew) listener?.onScratch(this, cleared.count { it }.toFloat() / cleared.size)
    }

    private companion object {
        const val GRID = 10
    }
}
