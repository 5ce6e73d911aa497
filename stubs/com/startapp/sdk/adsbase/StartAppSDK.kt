// Stand-in for the StartApp ads SDK (not served by any registry here): a plain replacement with the
// members the app calls. It shows no ads; it logs each call under the tag "StartApp".
package com.startapp.sdk.adsbase

import android.content.Context
import android.util.Log

object StartAppSDK {
    /**
     * returnAds is ignored here.
     */
    fun init(context: Context, appId: String, returnAds: Boolean) {
        Log.i("StartApp", "init $appId")
    }
}

class StartAppAd {
    companion object {
        fun showAd(context: Context): Boolean {
            Log.i("StartApp", "showAd")
            return true
        }
    }
}
