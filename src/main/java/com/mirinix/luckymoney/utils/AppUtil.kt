/*
 * Keeps app-wide settings in one singleton: preference key names, timing constants and mutable
 * in-process values. Its helpers store profile, app and scratch-game data as Gson JSON, and plain
 * ints and strings, through AccountPrefs. Each getter reads the key its setter writes, and several
 * fall back to the in-memory fields when nothing is stored. App links live only in memory, and a
 * connectivity check sits alongside.
 */
package com.mirinix.luckymoney.utils

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.text.TextUtils
import com.google.gson.Gson
import com.mirinix.luckymoney.remote.dto.App
import com.mirinix.luckymoney.remote.dto.ObjectWrapper
import com.mirinix.luckymoney.remote.dto.ProfileDTO

object AppUtil {

    const val APP_CACHE = "APP_CACHE"
    const val SHOW_ADS_Pref = "SHOW_ADS_Pref"
    const val SHOW_BONUS_Pref = "SHOW_BONUS_Pref"
    const val SHOW_DES_Pref = "SHOW_DES_Pref"
    const val CONTENT_RATE_PREF = "CONTENT_RATE_PREF"
    const val OPEN_SCRATCH_GAME = "KEY_OPEN_SCRATCH_GAME"
    const val FIRST_BONUS_SPIN = "FIRST_BONUS_SPIN"
    const val UPDATE_PROFILE = "UPDATE_PROFILE"


    val KEY_PAYMENT = "KEY_PAYMENT"
    val PROFILE = "PROFILE"
    val KEY_APP_LINK = "KEY_APP_LINK"
    /**
     * Durations in milliseconds: one day is 86,400,000, five hours 18,000,000 and three minutes
     * 180,000, and each product fits in Int before toLong.
     */
    var DAILY_TIME_REWARD = (1000 * 60 * 60 * 24).toLong()
    var DAILY_BONUS_TICKET = (1000 * 60 * 60 * 5).toLong()
    var WATCH_VIDEO_TIME = (1000 * 60 * 3).toLong()
    var SHOW_ADS_COUNT = 4//số lần vào app thì hiện ads
    var SHOW_BONUS = 0//sô lần tính từ mỗi lần load ứng dung thì hiện spin
    var SHOW_DES_RATE=0
    var CONTENT_RATE = "G"//G,PG,M16,A
    var appLink = ArrayList<App>()
    var openScratch: java.util.HashMap<String,Boolean> = HashMap()


    fun setProfile(profile:ProfileDTO?, activity: Activity){
        val json = Gson()
        AccountPrefs.putStringPref(PROFILE,json.toJson(profile,ProfileDTO::class.java),activity)
    }

    /**
     * With no stored profile the lookup returns an empty string, and Gson gives null for it.
     */
    fun getProfile(activity: Activity):ProfileDTO?{
        val json = Gson()
        val profile = AccountPrefs.getStringValue(PROFILE,activity,"")
        return json.fromJson(profile,ProfileDTO::class.java)
    }

    fun setOpenScratchGame(game: Map<String,Boolean>,activity: Activity){
        val json = Gson()
        // The map is serialized inside an ObjectWrapper, so any reader must parse that wrapper
        // type back rather than a plain map.
        AccountPrefs.putStringPref(OPEN_SCRATCH_GAME,json.toJson(ObjectWrapper(game)),activity)
    }

    fun setApp(myApp: App?,activity: Activity){
        val json = Gson()
        AccountPrefs.putStringPref(APP_CACHE,json.toJson(myApp),activity)
    }

    fun getAppData(activity: Activity): App {
        val json = Gson()
        val app = AccountPrefs.getStringValue(APP_CACHE, activity, "")
        // Unlike getProfile, a missing cache yields a fresh App() instead of null, so callers
        // always get an object.
        return if (TextUtils.isEmpty(app)) {
            App()
        } else json.fromJson<App>(app, App::class.java)
    }

    fun setShowAdsSequence(count: Int, activity: Activity) {
        AccountPrefs.putIntValue(SHOW_ADS_Pref, count, activity)
    }

    fun getShowAdsSequence(activity: Activity): Int {
        // Defaults to SHOW_ADS_COUNT, which is 4 unless reassigned, until a count has been stored.
        return AccountPrefs.getIntValue(SHOW_ADS_Pref, activity, SHOW_ADS_COUNT)
    }

    fun setShowBonus(showBonus: Int, activity: Activity) {
        // The field is updated as well because getShowBonus uses it as the default when the
        // preference is absent.
        SHOW_BONUS =showBonus
        AccountPrefs.putIntValue(SHOW_BONUS_Pref, showBonus, activity)
    }

    fun getShowBonus(activity: Activity): Int {
        return AccountPrefs.getIntValue(SHOW_BONUS_Pref, activity, SHOW_BONUS)
    }

    fun setContentRate(contentRate: String?, activity: Activity) {
        AccountPrefs.putStringPref(CONTENT_RATE_PREF, contentRate, activity)
    }


    fun setUpdateProfile(activity: Activity) {
         // This method always writes 1, and checkUpdateProfile returns 0 until it has run.
         AccountPrefs.putIntValue(UPDATE_PROFILE, 1, activity)

    }

    fun checkUpdateProfile(activity: Activity): Int {
      return AccountPrefs.getIntValue(UPDATE_PROFILE, activity, 0)
    }

    /**
     * Falls back to CONTENT_RATE, which is "G" unless reassigned.
     */
    fun getContentRate(activity: Activity): String? = AccountPrefs.getStringValue(
        CONTENT_RATE_PREF, activity, CONTENT_RATE
    )

    fun setDesRate(show:Int, activity: Activity){
        // Same pattern as setShowBonus: the field doubles as getDesRate's default.
        SHOW_DES_RATE=show
        AccountPrefs.putIntValue(SHOW_DES_Pref, show, activity)
    }

    fun getDesRate(activity: Activity): Int {
        return AccountPrefs.getIntValue(SHOW_DES_Pref, activity, SHOW_DES_RATE)
    }



    fun getAppLink(): List<App>? {
        // Held only in memory and not persisted, so it is the initial empty list after a process
        // restart until setAppLink runs.
        return appLink
    }


    fun setAppLink(appLink: List<App>) {
        AppUtil.appLink = appLink as java.util.ArrayList<App>;
    }






    fun isOnline(activity: Activity): Boolean {
           val connectivityManager =
            activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
       val networkInfo = connectivityManager.activeNetworkInfo
       // True when a network is connected or still connecting, and false when there is no active
       // network.
       return networkInfo != null && networkInfo.isConnectedOrConnecting
    }

}
