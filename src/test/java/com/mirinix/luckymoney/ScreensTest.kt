/*
 * Drives MainActivity's redeem, offers and top-earners screens and checks them against the stored
 * balance and the backend's JSON answers. Each test launches the activity, waits for asynchronous
 * updates with waitUntil, and reads the result from views, dialogs or the next started activity.
 */
package com.mirinix.luckymoney

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ListView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mirinix.luckymoney.remote.Setup

import kotlinx.coroutines.runBlocking

import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ScreensTest : AppTest() {

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, so the
     * list is scrolled and settled first.
     */
    private fun MainActivity.payoutRow(position: Int): View {
        val payouts = findViewById<RecyclerView>(R.id.rcvPayouts)
        payouts.scrollToPosition(position)
        settle()
        return payouts.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun confirmedPayoutTakesItsPriceOffTheBalance() {
        val activity = launch()
        // The balance is saved inside runBlocking so it is stored before the wait for the label
        // begins.
        runBlocking { repo().saveAccount(6000) }
        // The label updates asynchronously, so reading it right after the save could still show
        // the old value.
        waitUntil { activity.text(R.id.tvCoins) == "6000 coins" }
        activity.click(R.id.ivRedeem)
        assertEquals(5, activity.findViewById<RecyclerView>(R.id.rcvPayouts).adapter!!.itemCount)
        // Row 1 is the bank transfer. After the dialog is confirmed, the label drops from 6000 to
        // "0 coin", in the singular form.
        val bank = activity.payoutRow(1)
        assertEquals("\$10 Bank Transfer", bank.findViewById<TextView>(R.id.tvTitle).text)
        bank.performClick()
        assertEquals("+5\n" + activity.getString(R.string.payout_ok), dialogText())
        pressOk()
        waitUntil { activity.text(R.id.tvCoins) == "0 coin" }
    }

    @Test
    fun payoutWithTooFewCoinsNamesItsKind() {
        val activity = launch()
        runBlocking { repo().saveAccount(4999) }
        waitUntil { activity.text(R.id.tvCoins) == "4999 coins" }
        activity.click(R.id.ivRedeem)
        val card = activity.getString(R.string.withdraw_fail_card)
        val giftCard = activity.getString(R.string.withdraw_fail_gift_card)
        // Rows 0 and 1 refuse with the card message and rows 2 to 4 with the gift-card message.
        // The final check confirms that no refusal changes the balance.
        listOf(card, card, giftCard, giftCard, giftCard).forEachIndexed { position, message ->
            activity.payoutRow(position).performClick()
            assertEquals(message, dialogText())
            pressOk()
        }
        assertEquals("4999 coins", activity.text(R.id.tvCoins))
    }

    @Test
    fun offersListTheBackendsAppsOrTheRetryPanel() {
        // The offers screen is opened only after Setup.appLinks holds both apps, so the list is
        // filled when it appears.
        answer("getLinks.php", """[{"name":"Word Garden","package":"com.example.words","description":"Puzzles"},
            {"name":"Tide Tracker","package":"com.example.tides","description":"Tides"}]""")
        val activity = launch()
        waitUntil { Setup.appLinks.size == 2 }
        activity.click(R.id.ivOffer)
        val offers = activity.findViewById<ListView>(R.id.lvOffers)
        assertEquals(View.VISIBLE, offers.visibility)
        // Child 1 is the second app. Tapping it must open its Play Store details page, with the
        // package as the id query.
        val row = offers.getChildAt(1)
        assertEquals("Tide Tracker", row.findViewById<TextView>(R.id.tvTitle).text)
        assertEquals("Tides", row.findViewById<TextView>(R.id.tvDescription).text)
        row.performClick()
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.example.tides"), store.data)

        // A fresh launch with an empty list must show the retry panel and hide the list.
        answer("getLinks.php", "[]")
        val none = launch()
        waitUntil { Setup.appLinks.isEmpty() }
        none.click(R.id.ivOffer)
        assertEquals(View.VISIBLE, none.findViewById<View>(R.id.llOfferRetry).visibility)
        assertEquals(View.GONE, none.findViewById<ListView>(R.id.lvOffers).visibility)
    }

    @Test
    fun topEarnersShowTheBackendsUsers() {
        // Amounts are shown with a "$" prefix in the order they arrive.
        answer("reward.php", """[{"avatar":"","country":"","amount":"120"},{"avatar":"","country":"","amount":"95"}]""")
        val activity = launch()
        activity.click(R.id.ivTopUser)
        val grid = activity.findViewById<RecyclerView>(R.id.rcvTopUsers)
        // The grid fills after the fetch completes, so the test waits for both cells before
        // reading them.
        waitUntil { grid.childCount == 2 }
        assertEquals("\$120", grid.getChildAt(0).findViewById<TextView>(R.id.tvAmount).text)
        assertEquals("\$95", grid.getChildAt(1).findViewById<TextView>(R.id.tvAmount).text)
    }
}
