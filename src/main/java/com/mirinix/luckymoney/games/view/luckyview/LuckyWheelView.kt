/*
 * Draws a round wheel of equal coloured slices, each with optional text and icon, and spins it
 * with a view property animation. setData resolves the items and their drawables. A spin reads
 * items.size and round, and its end action turns the final rotation back into the slice under the
 * top, then reports it to the listener. isRunning blocks a second spin while one is animating.
 */
package com.mirinix.luckymoney.games.view.luckyview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator

import androidx.core.content.ContextCompat

import com.mirinix.luckymoney.games.view.luckyview.model.LuckyItem

import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * A wheel of equal slices, one per LuckyItem, drawn clockwise from the pointer at its top. A spin
 * turns the wheel a number of full rounds and stops with the target slice under the pointer.
 */
class LuckyWheelView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface LuckyRoundItemSelectedListener {
        /**
         * index is the 1-based position of the slice under the pointer.
         */
        fun LuckyRoundItemSelected(index: Int)
    }

    private var items: List<LuckyItem> = emptyList()
    /**
     * Resolved once in setData, with the same index as items. An entry is null where the item's
     * icon id is 0, and onDraw skips it.
     */
    private var icons: List<Drawable?> = emptyList()
    /**
     * Number of full turns in each spin. It also sets the duration at 400 ms per turn, so the
     * default of 5 gives 2000 ms.
     */
    private var round = 5
    private var listener: LuckyRoundItemSelectedListener? = null
    private val slicePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        textAlign = Paint.Align.CENTER
    }
    /**
     * Reused on each draw rather than allocated inside onDraw.
     */
    private val bounds = RectF()

    var isRunning = false
        private set

    fun setData(items: List<LuckyItem>) {
        this.items = items
        icons = items.map { if (it.icon != 0) ContextCompat.getDrawable(context, it.icon) else null }
        invalidate()
    }

    fun setRound(round: Int) {
        this.round = round
    }

    fun setLuckyRoundItemSelectedListener(listener: LuckyRoundItemSelectedListener) {
        this.listener = listener
    }

    /**
     * index is the 0-based slice to stop on.
     */
    fun startLuckyWheelWithTargetIndex(index: Int) {
        // Returns without spinning while a spin is running, or when there are no items and so no
        // slice to stop on.
        if (isRunning || items.isEmpty()) return
        isRunning = true
        val sweep = 360f / items.size
        // Drops whole turns left from earlier spins. The target angle below is at least round *
        // 360, which is above this value, so the wheel always turns forward.
        rotation %= 360f
        // Example: with 12 slices (sweep 30), round 5 and index 2, the target is 1800 + 360 - 75 =
        // 2085 degrees. 2085 mod 360 is 285, which leaves wheel angle 360 - 285 = 75 at the top.
        // That is the middle of slice 2, which covers 60 to 90.
        animate()
            .rotation(round * 360f + 360f - (index + 0.5f) * sweep)
            .setDuration(round * 400L)
            .setInterpolator(DecelerateInterpolator())
            .withEndAction {
                // Cleared before the listener runs, so the listener can start another spin.
                isRunning = false
                // Maps the rotation back to the wheel angle at the top, clockwise from slice 0. A
                // rotation of 285 gives 75, and 75 / 30 = 2.5 truncates to 2, which is reported
                // 1-based as 3. The outer % 360 turns a rotation of 0 into 0 instead of 360.
                val underPointer = (360f - rotation % 360f) % 360f
                listener?.LuckyRoundItemSelected((underPointer / sweep).toInt() + 1)
            }
            .start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (items.isEmpty()) return
        // The wheel fits the shorter side of the view and is centred in it.
        val radius = min(width, height) / 2f
        val cx = width / 2f
        val cy = height / 2f
        bounds.set(cx - radius, cy - radius, cx + radius, cy + radius)
        // Text size follows the radius, so labels scale with the view.
        textPaint.textSize = radius / 8
        val sweep = 360f / items.size
        // Canvas angle 0 points to the right, so slice i starts at -90 + i * sweep. Slice 0 begins
        // at the top and the rest follow clockwise, which matches the arithmetic in the spin's end
        // action.
        items.forEachIndexed { i, item ->
            val start = -90f + i * sweep
            slicePaint.color = item.color
            canvas.drawArc(bounds, start, sweep, true, slicePaint)
            // The angle through the middle of the slice. Text is placed along it at 0.75 of the
            // radius and the icon at 0.45.
            val middle = Math.toRadians((start + sweep / 2).toDouble())
            item.text?.let {
                // Adding a third of the text size moves the baseline down, so the centred text
                // sits roughly on the point.
                canvas.drawText(it, cx + (radius * 0.75f * cos(middle)).toFloat(),
                    cy + (radius * 0.75f * sin(middle)).toFloat() + textPaint.textSize / 3, textPaint)
            }
            icons[i]?.apply {
                val x = (cx + radius * 0.45f * cos(middle)).toInt()
                val y = (cy + radius * 0.45f * sin(middle)).toInt()
                val half = (radius / 10).toInt()
                // The icon is a square radius / 5 wide, centred on its point.
                setBounds(x - half, y - half, x + half, y + half)
                draw(canvas)
            }
        }
    }
}
