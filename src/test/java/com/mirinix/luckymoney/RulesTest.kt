/*
 * Tests that each reward pays only once its waiting window has passed, that the StartApp
 * interstitial shows on a fixed count of actions, and that a stored setting reads back. A reward
 * case writes a last-taken time into AccountPrefs, runs the action on a launched MainActivity and
 * judges payment from the dialog text. The interstitial case resets StartAppManager's private
 * counter by reflection and counts "showAd" entries logged under the "StartApp" tag.
 */
package com.mirinix.luckymoney

import com.mirinix.luckymoney.remote.Setup
import com.mirinix.luckymoney.remote.dto.AdManager
import com.mirinix.luckymoney.remote.dto.AppDto
import com.mirinix.luckymoney.remote.manager.StartAppManager
import com.mirinix.luckymoney.utils.AccountPrefs
import com.mirinix.luckymoney.utils.AppUtil

import java.util.Date

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.shadows.ShadowLog

class RulesTest : AppTest() {

    /**
     * Durations are in milliseconds, matching the Date().time values stored in AccountPrefs.
     */
    private val minute = 60_000L
    private val hour = 60 * minute

    /** Sets when the reward was last taken, runs the action, and tells whether it paid. */
    private fun MainActivity.pays(key: String, ago: Long, action: MainActivity.() -> Unit): Boolean {
        // Storing now minus ago makes the reward look as if it was last taken ago milliseconds
        // back.
        AccountPrefs.putLongValue(key, Date().time - ago, this)
        action()
        // Only a coin amount starting with "+" or the bonus_ticket text counts as paid; any other
        // dialog counts as a refusal.
        val paid = dialogText().startsWith("+") || dialogText() == getString(R.string.bonus_ticket)
        pressOk()
        return paid
    }

    @Test
    fun rewardsWaitOutTheirWindows() {
        val activity = launch()
        val checkIn: MainActivity.() -> Unit = { click(R.id.ivOpen) }
        // Each window is checked just inside and just outside its edge: daily check-in at 24 h,
        // ticket bonus at 5 h and video at 3 min, which is tested 5 s short.
        assertEquals(false, activity.pays(AccountPrefs.DAILY_TIME_BONUS_coin, 24 * hour - minute, checkIn))
        assertEquals(true, activity.pays(AccountPrefs.DAILY_TIME_BONUS_coin, 24 * hour + 1000, checkIn))

        val ticketBonus: MainActivity.() -> Unit = { play("Ticket Bonus") }
        assertEquals(false, activity.pays(AccountPrefs.BONUS_TICKET, 5 * hour - minute, ticketBonus))
        assertEquals(true, activity.pays(AccountPrefs.BONUS_TICKET, 5 * hour + 1000, ticketBonus))

        val video: MainActivity.() -> Unit = { play("WATCH VIDEO") }
        assertEquals(false, activity.pays(AccountPrefs.TIME_WATCH_DELAY, 3 * minute - 5000, video))
        assertEquals(true, activity.pays(AccountPrefs.TIME_WATCH_DELAY, 3 * minute + 1000, video))
    }

    @Test
    fun startAppInterstitialShowsOnEveryShowAdsThAction() {
        val activity = launch()
        // StartAppManager is a Kotlin object, so its counter would otherwise carry over from
        // earlier calls in the same JVM.
        StartAppManager::class.java.getDeclaredField("showAdsCount").apply { isAccessible = true }
            .setInt(StartAppManager, 0)
        // The count is cumulative, so each list entry is the total of shows so far.
        fun shown() = ShadowLog.getLogsForTag("StartApp").count { it.msg == "showAd" }
        fun shownOver(actions: Int) = (1..actions).map {
            StartAppManager.showInterstitial(activity)
            shown()
        }

        // With showAds "2", five calls give 0, 0, 1, 1, 2, so the calls that show are the third
        // and the fifth.
        Setup.appDto = AppDto(showAds = "2")
        Setup.adsManager = AdManager("StartApp", "2001")
        StartAppManager.initializeInterstitialAd()
        assertEquals(listOf(0, 0, 1, 1, 2), shownOver(5))

        // Once another network is the ads manager, StartApp calls add no shows.
        Setup.adsManager = AdManager("Admob", "")
        assertEquals(listOf(2, 2, 2), shownOver(3))

        // showAds "0" yields no shows even with StartApp restored.
        Setup.appDto = AppDto(showAds = "0")
        Setup.adsManager = AdManager("StartApp", "2001")
        StartAppManager.initializeInterstitialAd()
        assertEquals(listOf(2, 2, 2), shownOver(3))
    }

    @Test
    fun storedSettingsReadBackWhatWasSaved() {
        val activity = launch()
        assertNull(AppUtil.getProfile(activity))
        AppUtil.setContentRate("PG", activity)
        assertEquals("PG", AppUtil.getContentRate(activity))
    }
}
