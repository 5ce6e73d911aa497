/*
 * Command that performs one action and needs only an Android Context.
 */
package com.mirinix.luckymoney.games

import android.content.Context

interface DialogAction {
    fun execute(context: Context)
}
