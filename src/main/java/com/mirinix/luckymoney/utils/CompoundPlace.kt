/*
 * Names four drawable sides, left, top, right and bottom, mapped to indices 0 through 3.
 */
package com.mirinix.luckymoney.utils

enum class CompoundPlace(val ind: Int) {
    DRAWABLE_LEFT(0), DRAWABLE_TOP(1), DRAWABLE_RIGHT(2), DRAWABLE_BOTTOM(3);
}
