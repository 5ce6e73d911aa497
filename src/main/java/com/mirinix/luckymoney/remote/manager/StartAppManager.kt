/*
 * Limits how often StartApp interstitial ads appear. initializeInterstitialAd reads the interval
 * from Setup.appDto. showInterstitial counts calls only while the ads manager reports StartApp.
 * Both the counter and the interval live in this singleton for the life of the process.
 */
package com.mirinix.luckymoney.remote.manager

import android.content.Context
import android.util.Log
import com.mirinix.luckymoney.remote.Setup
import com.startapp.sdk.adsbase.StartAppAd

object StartAppManager {

    private const val TAG = "StartAppManager"

    private var showAdsCount = 0

    private var showAdsMax = 0

    fun initializeInterstitialAd() {
        val app = Setup.appDto
        if (app != null) {
            try {
                // A null showAds throws here and is caught, so showAdsMax keeps its previous
                // value, which is zero until first set.
                showAdsMax = app.showAds?.toInt() ?: throw NullPointerException()
                Log.d(TAG, "startapp show max: $showAdsMax")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // Shows an ad on every showAdsMax-th call, skipping the very first one
    private fun showInterstitialAd(context: Context) {
        if (showAdsCount != 0) {
            // A zero interval never shows an ad. With showAdsMax 3, ads show at counts 3, 6 and 9.
            if (showAdsMax != 0 && showAdsCount % showAdsMax == 0) {
                StartAppAd.showAd(context)
            }
        }
        increaseShowAdsCount()
    }


    private fun increaseShowAdsCount() {
        showAdsCount++
    }

    fun showInterstitial(context: Context) {
        Setup.adsManager?.let {
            if (it.isStartApp()) showInterstitialAd(context)
        }
    }

}
