/*
 * Stores and reads typed values in a single private SharedPreferences file named by MY_PRE,
 * opening that file through the given Activity on each call. The key constants name the stored
 * values. Each put method edits and applies one key. Each get method returns the supplied default
 * when the key is absent.
 */
package com.mirinix.luckymoney.utils

import android.app.Activity
import android.content.Context

object AccountPrefs {


    /**
     * Every method uses this as the file name, so reassigning this var makes later calls read and
     * write a different file.
     */
    var MY_PRE = " MY_PRE"
    /**
     * The leading space is part of the stored key, so callers must use these constants rather than
     * retyping the text.
     */
    var AMOUNT_Coin = " Coin"
    var AMOUNT_SPIN = " SPIN"
    var WATCH_VIDEO = " WATCH_VIDEO"
    var LAST_TIME_GENERATE = "LAST_TIME_GEN"
    var TRANSACTION_LIST = "TXT"
    var DAILY_TIME_BONUS_coin = "DAILY_BONUS"
    var BONUS_TICKET = "BONUS_TICKET"
    var TIME_BONUS_SCRATCH = "BONUS_SCRATCH"
    var TIME_WATCH_DELAY = "TIME_WATCH_DELAY"




    /**
     * apply() queues the disk write and returns at once, while later reads of the same file see
     * the new value from memory.
     */
    fun putStringPref(key: String?, value: String?, activity: Activity) {
        val editor = activity.getSharedPreferences(MY_PRE, Context.MODE_PRIVATE).edit()
        editor?.let {
            it.putString(key, value)
            it.apply()
        }
    }

    fun getStringValue(key: String?, activity: Activity, defa: String?): String? {
        return activity.getSharedPreferences(MY_PRE, Context.MODE_PRIVATE).getString(key, defa)
    }


    fun putIntValue(key: String?, value: Int, activity: Activity) {
        val editor = activity.getSharedPreferences(MY_PRE, Context.MODE_PRIVATE).edit()
        editor?.let {
            it.putInt(key, value)
            it.apply()
        }
    }

    fun getIntValue(key: String?, activity: Activity, defa: Int): Int {
        return activity.getSharedPreferences(MY_PRE, Context.MODE_PRIVATE).getInt(key, defa)
    }


    fun putLongValue(key: String?, value: Long, activity: Activity) {
        val editor = activity.getSharedPreferences(MY_PRE, Context.MODE_PRIVATE).edit()
        editor?.let {
            it.putLong(key, value)
            it.apply()
        }
    }

    /**
     * The default is an Int widened to Long, so a missing key can only yield a value within Int
     * range, e.g. -1 becomes -1L.
     */
    fun getLongValue(key: String?, activity: Activity, defa: Int): Long {
        return activity.getSharedPreferences(MY_PRE, Context.MODE_PRIVATE).getLong(key, defa.toLong())
    }





}
