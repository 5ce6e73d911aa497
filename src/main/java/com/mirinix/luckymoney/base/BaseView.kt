/*
 * Contract for screens: supply a layout resource, then finish setup in afterView.
 */
package com.mirinix.luckymoney.base

import androidx.annotation.LayoutRes

interface BaseView {

    @LayoutRes
    fun getContentViewId(): Int

    fun afterView()

}
