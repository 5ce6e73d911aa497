/*
 * Draws one die face as black dots over a Button. Each subclass fixes one list of pip positions,
 * given as fractions of the button's width and height, so the dots scale with the button. The view
 * must share the button's parent coordinates, because onDraw offsets by button.left and
 * button.top. The button's size is read at draw time, so a resize shows after the next redraw.
 */
package com.mirinix.luckymoney.games.view.diceview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.widget.Button

/**
 * The dots of one die face, drawn over the die's button. The view lies over the button's parent,
 * so the button's own position places the dots; pips are fractions of the button's size.
 */
@SuppressLint("ViewConstructor")
open class DiceView(
    context: Context,
    private val button: Button,
    private val dotWidth: Float,
    private val pips: List<Pair<Float, Float>>
) : View(context) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for ((x, y) in pips) {
            // Example: for a 200 by 200 button at left 40 and top 10, the centre pip (0.5, 0.5)
            // lands at (140, 110). dotWidth is a diameter, so it is halved to get the radius.
            canvas.drawCircle(button.left + x * button.width, button.top + y * button.height, dotWidth / 2, paint)
        }
    }
}

private const val LOW = 0.25f
private const val MID = 0.5f
private const val HIGH = 0.75f
private val CENTRE = listOf(MID to MID)
private val DIAGONAL = listOf(LOW to LOW, HIGH to HIGH)
/**
 * CORNERS adds the other diagonal to DIAGONAL, which gives all four corners. The faces below are
 * built by joining these lists; for example, five is CORNERS plus CENTRE.
 */
private val CORNERS = DIAGONAL + listOf(HIGH to LOW, LOW to HIGH)

class DiceOne(context: Context, button: Button, dotWidth: Float) : DiceView(context, button, dotWidth, CENTRE)
class DiceTwo(context: Context, button: Button, dotWidth: Float) : DiceView(context, button, dotWidth, DIAGONAL)
class DiceThree(context: Context, button: Button, dotWidth: Float) : DiceView(context, button, dotWidth, DIAGONAL + CENTRE)
class DiceFour(context: Context, button: Button, dotWidth: Float) : DiceView(context, button, dotWidth, CORNERS)
class DiceFive(context: Context, button: Button, dotWidth: Float) : DiceView(context, button, dotWidth, CORNERS + CENTRE)
/**
 * Six is the four corners plus the two middle pips on the left and right edges, at x 0.25 and 0.75
 * with y 0.5.
 */
class DiceSix(context: Context, button: Button, dotWidth: Float) : DiceView(context, button, dotWidth, CORNERS + listOf(LOW to MID, HIGH to MID))
