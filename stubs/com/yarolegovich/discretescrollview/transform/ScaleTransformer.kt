// Small working replacement for discrete-scrollview's item transformers (not served by any
// registry here): the centred item gets maxScale, items one width or more away get minScale.
package com.yarolegovich.discretescrollview.transform

import android.view.View

import kotlin.math.abs
import kotlin.math.min

interface DiscreteScrollItemTransformer {
    /**
     * position is the item's distance from the centre in item widths, negative to the left.
     */
    fun transformItem(item: View, position: Float)
}

class ScaleTransformer private constructor(
    private val maxScale: Float,
    private val minScale: Float,
    private val pivotX: Pivot.X,
    private val pivotY: Pivot.Y
) : DiscreteScrollItemTransformer {

    override fun transformItem(item: View, position: Float) {
        item.pivotX = pivotX.fraction * item.width
        item.pivotY = pivotY.fraction * item.height
        val scale = maxScale - (maxScale - minScale) * min(abs(position), 1f)
        item.scaleX = scale
        item.scaleY = scale
    }

    class Builder {
        private var maxScale = 1f
        private var minScale = 0.8f
        private var pivotX = Pivot.X.CENTER
        private var pivotY = Pivot.Y.CENTER

        fun setMaxScale(scale: Float) = apply { maxScale = scale }
        fun setMinScale(scale: Float) = apply { minScale = scale }
        fun setPivotX(pivot: Pivot.X) = apply { pivotX = pivot }
        fun setPivotY(pivot: Pivot.Y) = apply { pivotY = pivot }
        fun build() = ScaleTransformer(maxScale, minScale, pivotX, pivotY)
    }
}
