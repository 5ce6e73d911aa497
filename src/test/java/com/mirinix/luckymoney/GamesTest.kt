/*
 * Plays the spin, scratch and dice games through the real screens. Each test starts from launch,
 * which grants the first-bonus tickets, then picks the game from the carousel. It checks that one
 * ticket is spent, that the win dialog shows the coins, and that OK adds them to the balance.
 * Expected coins are read back from what the screen ended with (the wheel angle, the card text,
 * the die view classes), so the tests hold for any random outcome. The last test checks that each
 * game refuses to start, and dice refuses to shake, without a ticket.
 */
package com.mirinix.luckymoney

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.mirinix.luckymoney.games.view.luckyview.LuckyWheelView

import `in`.myinnos.androidscratchcard.ScratchCard

import kotlinx.coroutines.runBlocking

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class GamesTest : AppTest() {

    @Test
    fun spinSpendsATicketAndPaysTheSliceUnderThePointer() {
        val activity = launch()
        activity.play("SPIN GAME")
        val wheel = activity.findViewById<LuckyWheelView>(R.id.luckyWheel)
        // isRunning is asserted right after the click, before the looper runs, so the spin must
        // begin within the click itself.
        activity.findViewById<View>(R.id.play).performClick()
        assertTrue(wheel.isRunning)
        waitUntil { !wheel.isRunning }
        // Three starting tickets minus the one this spin spent.
        waitUntil { activity.text(R.id.tvTicket) == "2" }
        settle()

        // Coin values of the 12 slices in wheel order, which must match the wheel's data. With 12
        // slices, each covers 30 degrees.
        val slices = listOf("5", "10", "15", "20", "25", "15", "35", "30", "10", "15", "20", "10")
        // Uses the same arithmetic as the wheel's end action, but 0-based. For example, rotation
        // 2085 gives 285, then 75, and 75 / 30 truncates to 2, which is "15".
        val coins = slices[((360 - wheel.rotation % 360) % 360 / 30).toInt()]
        assertEquals("+$coins\n" + activity.getString(R.string.earn_coin), dialogText())
        pressOk()
        waitUntil { activity.text(R.id.tvCoins) == "$coins coins" }
    }

    @Test
    fun scratchedCardPaysAndStaysFinished() {
        val activity = launch()
        activity.play("SCRATCH GAME")
        waitUntil { activity.text(R.id.tvTicket) == "2" }
        val prize = activity.text(R.id.tvCoin1)
        scratch(activity.findViewById(R.id.scratchCard1))
        // Only a prize ending in " Coins" is expected to raise a win dialog; other card contents
        // are not checked here.
        if (prize.endsWith(" Coins")) {
            val coins = prize.removeSuffix(" Coins")
            assertEquals("+$coins\n" + activity.getString(R.string.earn_coin), dialogText())
            pressOk()
            // The balance text uses the singular "coin" for exactly 1.
            waitUntil { activity.text(R.id.tvCoins) == if (coins == "1") "1 coin" else "$coins coins" }
        }
        // Leaving and reopening the game checks that the scratched card stays finished: its image
        // shows and the card is gone, while the next card is still in place.
        activity.click(R.id.ivBack)
        activity.play("SCRATCH GAME")
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.iv1).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.scratchCard1).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.scratchCard2).visibility)
    }

    @Test
    fun scratchRoundEndsAfterFourCardsAndPlayStartsANewOne() {
        val activity = launch()
        activity.play("SCRATCH GAME")
        for (card in listOf(R.id.scratchCard1, R.id.scratchCard2, R.id.scratchCard3, R.id.scratchCard4)) {
            assertEquals(View.GONE, activity.findViewById<View>(R.id.ivPlay).visibility)
            scratch(activity.findViewById(card))
            // A card that finished with a win dialog has the dialog closed, so the next scratch is
            // not blocked by it.
            if (activity.findViewById<View>(card).visibility == View.GONE && dialogShowing()) pressOk()
        }
        // After four cards the play button appears and the dashboard is hidden.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ivPlay).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.llDashBoard).visibility)

        activity.click(R.id.ivPlay)
        // Opening the game spent one ticket (3 to 2), and the new round spends another, leaving 1.
        waitUntil { activity.text(R.id.tvTicket) == "1" }
        // The new round is the fragment added last.
        val round = activity.supportFragmentManager.fragments.last().requireView()
        assertEquals(View.GONE, round.findViewById<View>(R.id.ivPlay).visibility)
        assertEquals(View.VISIBLE, round.findViewById<View>(R.id.scratchCard1).visibility)
    }

    @Test
    fun diceShakeSpendsATicketAndPaysTheSumOfTheDots() {
        val activity = launch()
        activity.play("DICE GAME")
        activity.click(R.id.bt_shake)
        waitUntil { activity.text(R.id.tvTicket) == "2" }
        val faces = listOf("DiceOne", "DiceTwo", "DiceThree", "DiceFour", "DiceFive", "DiceSix")
        // Pairs each die frame with a button from the row it overlays; the second frame's row is
        // found through button_dice_four.
        val rows = mapOf(R.id.dice_frame to R.id.button_dice_one, R.id.dice_frame_second to R.id.button_dice_four)
        // Each child's class name gives its value through its position in faces; for example,
        // DiceFour gives 4.
        val dice = rows.flatMap { (frame, button) ->
            val layout = activity.findViewById<RelativeLayout>(frame)
            val row = activity.findViewById<View>(button).parent as View
            // DiceView offsets its dots by the button's position in its parent, so the frame must
            // have the same top and height as that button row for the dots to land on the buttons.
            assertEquals(listOf(row.top, row.height), listOf(layout.top, layout.height))
            (0 until layout.childCount).map { faces.indexOf(layout.getChildAt(it).javaClass.simpleName) + 1 }
        }
        // Five dice across both frames.
        assertEquals(5, dice.size)
        assertTrue(dice.all { it in 1..6 })
        assertEquals("+${dice.sum()}\n" + activity.getString(R.string.earn_coin), dialogText())
        pressOk()
        waitUntil { activity.text(R.id.tvCoins) == "${dice.sum()} coins" }
    }

    @Test
    fun gamesNeedATicket() {
        val activity = launch(firstBonus = false)
        for (game in listOf("SPIN GAME", "SCRATCH GAME", "DICE GAME")) {
            activity.play(game)
            assertEquals(activity.getString(R.string.no_ticket), dialogText())
            pressOk()
            // The refused game opens no fragment.
            assertTrue(activity.supportFragmentManager.fragments.isEmpty())
        }

        // Grants one ticket directly through the repo, then waits for the screen to show it.
        runBlocking { repo().saveTicket(1) }
        waitUntil { activity.text(R.id.tvTicket) == "1" }
        activity.play("DICE GAME")
        activity.click(R.id.bt_shake)
        // The single shake spends the ticket and shows a win dialog, which is closed here.
        pressOk()
        waitUntil { activity.text(R.id.tvTicket) == "0" }
        activity.click(R.id.bt_shake)
        // With 0 tickets, the next shake shows the no_ticket dialog instead.
        assertEquals(activity.getString(R.string.no_ticket), dialogText())
    }

    private fun dialogShowing() = ShadowDialog.getLatestDialog()?.isShowing == true

    /** Drags a finger across the card in rows from top to bottom. */
    private fun scratch(card: ScratchCard) {
        // All events share one down time, so they form a single gesture.
        val time = SystemClock.uptimeMillis()
        fun touch(action: Int, x: Float, y: Float) =
            card.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
        touch(MotionEvent.ACTION_DOWN, 0f, 0f)
        for (row in 0..10) {
            // Zigzags across the card: even rows end at the right edge and odd rows at the left,
            // stepping down a tenth of the height each time. The 11 moves run from the top to the
            // bottom.
            touch(MotionEvent.ACTION_MOVE, if (row % 2 == 0) card.width.toFloat() else 0f, card.height * row / 10f)
        }
        touch(MotionEvent.ACTION_UP, 0f, card.height.toFloat())
        // Gives the card time to reveal and any win dialog time to appear.
        settle()
    }
}
