// Stand-in for the AdColony ads SDK (not served by any registry here): a plain replacement with the
// members the app calls. Every interstitial request is filled; showing one opens it, pays the
// reward listener, and lets it expire.
package com.adcolony.sdk

import android.app.Activity
import android.os.Handler
import android.os.Looper

object AdColony {
    private var rewardListener: AdColonyRewardListener? = null

    fun configure(activity: Activity, options: AdColonyAppOptions, appId: String, zoneId: String): Boolean = true

    fun setRewardListener(listener: AdColonyRewardListener) {
        rewardListener = listener
    }

    fun requestInterstitial(zoneId: String, listener: AdColonyInterstitialListener, options: Any?): Boolean {
        // Always fills, unlike AdColony, which can answer through onRequestNotFilled instead.
        Handler(Looper.getMainLooper()).post { listener.onRequestFilled(AdColonyInterstitial(listener)) }
        return true
    }

    internal fun reward() {
        rewardListener?.onReward()
    }
}

fun interface AdColonyRewardListener {
    fun onReward()
}

class AdColonyAppOptions {
    fun setUserID(userId: String): AdColonyAppOptions = this
    fun setKeepScreenOn(keepScreenOn: Boolean): AdColonyAppOptions = this
}

class AdColonyZone

class AdColonyInterstitial internal constructor(private val listener: AdColonyInterstitialListener) {
    private var expired = false

    fun isExpired(): Boolean = expired

    fun show(): Boolean {
        if (expired) return false
        expired = true
        listener.onOpened(this)
        AdColony.reward()
        listener.onExpiring(this)
        return true
    }
}

abstract class AdColonyInterstitialListener {
    abstract fun onRequestFilled(ad: AdColonyInterstitial)
    open fun onRequestNotFilled(zone: AdColonyZone) {}
    open fun onOpened(ad: AdColonyInterstitial) {}
    open fun onExpiring(ad: AdColonyInterstitial) {}
}
