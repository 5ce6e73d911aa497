/*
 * Keeps an access token, a balance and a first-spin bonus flag in one private SharedPreferences
 * file. init must run before any getter or setter, because the lateinit prefs field otherwise
 * throws. Setters use apply, so each write is committed asynchronously.
 */
package com.mirinix.luckymoney.local

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import org.koin.core.KoinComponent
import org.koin.core.inject

object AppPreferences : KoinComponent {

    private const val PREF_KEY_ACCESS_TOKEN = "PREF_KEY_ACCESS_TOKEN"
    private const val PREF_KEY_BALANCE = "PREF_KEY_BALANCE"
    private const val PREF_KEY_BONUS_FIRST_SPIN = "PREF_KEY_BONUS_FIRST_SPIN"

    private const val MODE = Context.MODE_PRIVATE

    private lateinit var prefs: SharedPreferences

    val gson : Gson by inject()

    fun init(context: Context) {
        // File name is the app label with spaces turned into underscores plus "_prefs", e.g. label
        // "Lucky Money" gives "Lucky_Money_prefs".
        prefs = context.getSharedPreferences(
            context.applicationInfo.loadLabel(context.packageManager).toString()
                .replace(" ", "_") + "_prefs", MODE
        )
    }

    /**
     * Reads back "" when no token is stored; setAccessToken(null) removes the key, so it also
     * reads back "".
     */
    fun getAccessToken(): String? = prefs.getString(PREF_KEY_ACCESS_TOKEN, "")

    fun setAccessToken(
        accessToken: String?
    ) = prefs.edit().putString(PREF_KEY_ACCESS_TOKEN, accessToken).apply()

    /**
     * Defaults to 300 until setBalance runs; clear() restores this default and the first-bonus
     * default of true.
     */
    fun getBalance(): Int = prefs.getInt(PREF_KEY_BALANCE, 300)

    fun setBalance(value : Int) = prefs.edit().putInt(PREF_KEY_BALANCE, value).apply()

    fun clear() = prefs.edit().clear().apply()

    fun getFirstBonus(): Boolean = prefs.getBoolean(PREF_KEY_BONUS_FIRST_SPIN, true)

    fun setFirstBonus(
        firstBonus: Boolean
    ) = prefs.edit().putBoolean(PREF_KEY_BONUS_FIRST_SPIN, firstBonus).apply()

}
