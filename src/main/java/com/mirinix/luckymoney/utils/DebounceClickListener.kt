package com.mirinix.luckymoney.utils

import android.os.SystemClock
import android.view.View

/**
 * Passes a click on only when minimumClicksIntervalMillis have gone by since the last one passed.
 */
abstract class DebounceClickListener(private val minimumClicksIntervalMillis: Long) : View.OnClickListener {
    private var lastClickTime = 0L

    abstract fun onDebouncedClick(view: View)

    override fun onClick(view: View) {
        val now = SystemClock.uptimeMillis()
        // The 0 check lets the first click through even within minimumClicksIntervalMillis of
        // boot. Dropped clicks don't move lastClickTime, so the interval counts from the last
        // click that passed.
        if (lastClickTime == 0L || now - lastClickTime >= minimumClicksIntervalMillis) {
            lastClickTime = now
            onDebouncedClick(view)
        }
    }
}
