/*
 * Main-thread handler that keeps at most one pending runnable from postDelayed, tagged with an id
 * taken from its creation second; later posts are skipped while one waits, and stop cancels it.
 */
package com.mirinix.luckymoney.utils

import android.os.Handler
import android.os.Looper
import android.os.Message

open class SingleIdHandler : Handler(Looper.getMainLooper()) {
    protected val id: Int = (System.currentTimeMillis() / 1000).toInt()
    fun postDelayed(delayMillis: Long, r: Runnable) {
        if (!hasMessages(id)) {
            val message = Message.obtain(this, r)
            message.what = id
            sendMessageDelayed(message, delayMillis)
        }
    }

    fun stop() {
        removeMessages(id)
    }
}
