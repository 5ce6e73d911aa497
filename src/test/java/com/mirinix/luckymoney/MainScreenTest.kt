/*
 * Checks the main screen's rewards and navigation against the balances shown and stored. It covers
 * the first-start bonus, daily check-in, ticket bonus and reward video, and checks that the
 * balances land in a single Account row. It also checks that back returns from every sub-screen
 * and that the remote config chooses the ad banner. Check-in and ticket bonus are tried twice, and
 * the second try must show a wait dialog and leave the balance unchanged.
 */
package com.mirinix.luckymoney

import android.view.View
import android.widget.LinearLayout

import com.mirinix.luckymoney.local.entity.Account
import com.mirinix.luckymoney.remote.Setup

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLog

class MainScreenTest : AppTest() {

    @Test
    fun firstStartGivesThreeTicketsOnce() {
        val activity = launch()
        assertEquals("3", activity.text(R.id.tvTicket))
        // At zero the balance text is the singular "0 coin", unlike "50 coins".
        assertEquals("0 coin", activity.text(R.id.tvCoins))

        // A second MainActivity, using the same stored state, does not grant the bonus again, so
        // the count stays at 3.
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        assertEquals("3", again.text(R.id.tvTicket))
    }

    @Test
    fun checkInPaysFiftyCoinsOncePerDay() {
        val activity = launch()
        activity.click(R.id.ivOpen)
        // The dialog starts with the 50-coin amount, followed by a message line.
        assertTrue(dialogText().startsWith("+50\n"))
        pressOk()
        waitUntil { activity.text(R.id.tvCoins) == "50 coins" }

        activity.click(R.id.ivOpen)
        // A second check-in on the same day shows the time_left text instead of paying.
        assertTrue(dialogText().startsWith(activity.getString(R.string.time_left)))
        pressOk()
        assertEquals("50 coins", activity.text(R.id.tvCoins))
    }

    @Test
    fun ticketBonusGivesThreeTicketsOncePerFiveHours() {
        val activity = launch()
        activity.play("Ticket Bonus")
        assertEquals(activity.getString(R.string.bonus_ticket), dialogText())
        pressOk()
        // Three starting tickets plus the three from the bonus.
        waitUntil { activity.text(R.id.tvTicket) == "6" }

        activity.play("Ticket Bonus")
        assertTrue(dialogText().startsWith(activity.getString(R.string.time_left)))
        pressOk()
        assertEquals("6", activity.text(R.id.tvTicket))
    }

    @Test
    fun rewardVideoPaysFiveCoinsThenWaits() {
        val activity = launch()
        activity.play("WATCH VIDEO")
        // This dialog is only the amount, with no message line under it.
        assertEquals("+5", dialogText())
        pressOk()
        waitUntil { activity.text(R.id.tvCoins) == "5 coins" }

        // The TOP VIDEO item then fails to load a video and pays nothing.
        activity.play("TOP VIDEO")
        assertTrue(dialogText().startsWith(activity.getString(R.string.load_video_fail)))
        pressOk()
        assertEquals("5 coins", activity.text(R.id.tvCoins))
    }

    @Test
    fun balancesAddUpInOneAccountRow() {
        val activity = launch()
        activity.click(R.id.ivOpen)
        pressOk()
        activity.play("Ticket Bonus")
        pressOk()
        waitUntil { activity.text(R.id.tvCoins) == "50 coins" && activity.text(R.id.tvTicket) == "6" }

        var rows: List<Account>? = null
        repo().allAccounts().observeForever { rows = it }
        waitUntil { rows != null }
        // One row holds both balances, 50 coins and 6 tickets. The other fields must equal the
        // values given here.
        assertEquals(listOf(Account(0, "", "", "", 50, 6)), rows)
    }

    @Test
    fun backBringsTheMainScreenBack() {
        val activity = launch()
        val buttons = activity.findViewById<LinearLayout>(R.id.llRedeem)
        val carousel = activity.findViewById<View>(R.id.rcvGames)
        for (screen in listOf(R.id.ivRedeem, R.id.ivOffer, R.id.ivTopUser)) {
            // Each of these screens hides the llRedeem button row. Back must restore the row and
            // leave no fragment behind.
            activity.click(screen)
            assertEquals(View.GONE, buttons.visibility)
            activity.click(R.id.ivBack)
            assertEquals(View.VISIBLE, buttons.visibility)
            assertTrue(activity.supportFragmentManager.fragments.isEmpty())
        }
        for (game in listOf("SPIN GAME", "SCRATCH GAME", "DICE GAME")) {
            activity.play(game)
            // The games hide the carousel instead of the button row.
            assertEquals(View.GONE, carousel.visibility)
            activity.click(R.id.ivBack)
            assertEquals(View.VISIBLE, carousel.visibility)
            assertTrue(activity.supportFragmentManager.fragments.isEmpty())
        }
    }

    @Test
    fun remoteConfigPicksTheAdManager() {
        // dataAds is a JSON string nested inside the JSON reply. The test expects it to be parsed
        // into Setup.adsManager.
        answer("getDetail.php", """[{"name":"Lucky Money","showAds":"3",
            "dataAds":"{\"AdManager\":{\"type\":\"StartApp\",\"startapp\":\"2001\"}}"}]""")
        val activity = launch()
        waitUntil { activity.findViewById<View>(R.id.startAppBanner).visibility == View.VISIBLE }
        assertEquals("2001", Setup.adsManager!!.startapp)
        assertEquals("3", Setup.appDto!!.showAds)
        // On the StartApp path, the app logs "init" with the StartApp id under the StartApp tag.
        assertTrue(ShadowLog.getLogsForTag("StartApp").any { it.msg == "init 2001" })

        // The second launch gets an Admob config with an empty startapp id, and the StartApp
        // banner must stay hidden.
        answer("getDetail.php", """[{"showAds":"3","dataAds":"{\"AdManager\":{\"type\":\"Admob\",\"startapp\":\"\"}}"}]""")
        val admob = launch()
        // Waits until the new config has replaced Setup.adsManager before checking the banner.
        waitUntil { Setup.adsManager!!.type == "Admob" }
        settle()
        assertEquals(View.GONE, admob.findViewById<View>(R.id.startAppBanner).visibility)
    }
}
