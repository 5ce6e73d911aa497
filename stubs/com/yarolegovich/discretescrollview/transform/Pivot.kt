// Small working replacement for discrete-scrollview's pivots (not served by any registry here):
// where on an item its scaling is centred, as a fraction of its width or height.
package com.yarolegovich.discretescrollview.transform

class Pivot {
    enum class X(val fraction: Float) { CENTER(0.5f) }
    enum class Y(val fraction: Float) { CENTER(0.5f), BOTTOM(1f) }
}
