/*
 * Shows a round of four scratch cards, each hiding a random coin reward, and saves which cards are
 * done so a round survives the screen being rebuilt. afterView loads the saved map, wires each
 * card with a key "1" to "4", then restores cards already done. Each scratch marks its key in the
 * shared map and calls checkFinishGame, which saves the map and shows the play button once all
 * four are done. Playing again spends one ticket, clears and saves the map, and opens a fresh
 * fragment.
 */
package com.mirinix.luckymoney.view.playgame

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.mirinix.luckymoney.MainViewModel
import com.mirinix.luckymoney.R
import com.mirinix.luckymoney.base.BaseFragment
import com.mirinix.luckymoney.games.CustomActionEvent
import com.mirinix.luckymoney.remote.manager.StartAppManager
import com.mirinix.luckymoney.utils.AppUtil
import com.mirinix.luckymoney.utils.NavigationUtil
import `in`.myinnos.androidscratchcard.ScratchCard
import mmo.simplemakemoney.freegiftcardreward.util.DialogUtil
import org.koin.android.ext.android.inject

class ScratchCardFragment : BaseFragment() {
    var event: CustomActionEvent? = null
    val mainViewModel: MainViewModel by inject()
    val scratchCardViewModel: ScratchCardViewModel by inject()

    override fun getContentViewId(): Int = R.layout.fragment_scratch

    /**
     * The host must implement CustomActionEvent; otherwise the ClassCastException is rethrown with
     * a note naming the interface. A null context gives a null event, which the back button's safe
     * call tolerates.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        event = try {
            context as CustomActionEvent?
        } catch (e: ClassCastException) {
            throw ClassCastException("${e.message} not implement CustomActionEvent")
        }
    }

    override fun afterView() {
        // Must run first, because checkFinishGame and revertData both read the map this loads from
        // preferences.
        scratchCardViewModel.initData(requireActivity())
        checkFinishGame()
        val tvCoin1 = requireView().findViewById<TextView>(R.id.tvCoin1)
        val scratchCard1 = requireView().findViewById<ScratchCard>(R.id.scratchCard1)
        val iv1 = requireView().findViewById<ImageView>(R.id.iv1)
        // Coin values are drawn anew on every view creation and only the done flags are saved, so
        // an unscratched card can show a different reward after a rebuild.
        showScratCard(tvCoin1, scratchCard1, iv1, "1")
        val tvCoin2 = requireView().findViewById<TextView>(R.id.tvCoin2)
        val scratchCard2 = requireView().findViewById<ScratchCard>(R.id.scratchCard2)
        val iv2 = requireView().findViewById<ImageView>(R.id.iv2)
        showScratCard(tvCoin2, scratchCard2, iv2, "2")
        val tvCoin3 = requireView().findViewById<TextView>(R.id.tvCoin3)
        val scratchCard3 = requireView().findViewById<ScratchCard>(R.id.scratchCard3)
        val iv3 = requireView().findViewById<ImageView>(R.id.iv3)
        showScratCard(tvCoin3, scratchCard3, iv3, "3")
        val tvCoin4 = requireView().findViewById<TextView>(R.id.tvCoin4)
        val scratchCard4 = requireView().findViewById<ScratchCard>(R.id.scratchCard4)
        val iv4 = requireView().findViewById<ImageView>(R.id.iv4)
        showScratCard(tvCoin4, scratchCard4, iv4, "4")
        // Runs after the cards are wired, so it can hide those already marked true in the restored
        // map.
        revertData()

        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            event?.closeRedeem()
            requireActivity().supportFragmentManager.beginTransaction().remove(this@ScratchCardFragment).commit()
        }

        requireView().findViewById<ImageView>(R.id.ivPlay).setOnClickListener {
            StartAppManager.showInterstitial(requireContext())
            // With no ticket, nothing is reset and only a failure dialog shows. Otherwise the
            // empty map is saved before the new fragment starts, so its initData reads a fresh
            // round.
            if (mainViewModel.ticket > 0) {
                scratchCardViewModel.resetGame()
                AppUtil.setOpenScratchGame(scratchCardViewModel.game, requireActivity())
                mainViewModel.saveTicket(-1)
                NavigationUtil.startFragment(ScratchCardFragment(), R.id.frameLayout2, requireActivity(), false)
            } else {
                DialogUtil.showDialogPayoutFail(requireActivity(), R.string.no_ticket)
            }
        }
    }

    /**
     * For each key saved as true, hides the scratch layer and reward text and shows the icon.
     * False entries and keys other than "1" to "4" are ignored, and an empty map returns at once.
     */
    private fun revertData() {
        val game = scratchCardViewModel.game
        if (game.isEmpty()) return
        game.forEach { (s, b) ->
            if (b) {
                when {
                    s.equals("1", true) -> {
                        requireView().findViewById<ImageView>(R.id.iv1).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tvCoin1).visibility = View.GONE
                        requireView().findViewById<ScratchCard>(R.id.scratchCard1).visibility = View.GONE
                    }
                    s.equals("2", true) -> {
                        requireView().findViewById<ImageView>(R.id.iv2).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tvCoin2).visibility = View.GONE
                        requireView().findViewById<ScratchCard>(R.id.scratchCard2).visibility = View.GONE
                    }
                    s.equals("3", true) -> {
                        requireView().findViewById<ImageView>(R.id.iv3).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tvCoin3).visibility = View.GONE
                        requireView().findViewById<ScratchCard>(R.id.scratchCard3).visibility = View.GONE
                    }
                    s.equals("4", true) -> {
                        requireView().findViewById<ImageView>(R.id.iv4).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tvCoin4).visibility = View.GONE
                        requireView().findViewById<ScratchCard>(R.id.scratchCard4).visibility = View.GONE
                    }
                }
            }
        }
    }

    fun showScratCard(tvShow: TextView, scratchCard: ScratchCard, icon: ImageView, key: String?) {
        // Math.random() is below 1, so truncating it times 8 gives a whole number from 0 to 7, and
        // 0 means no reward.
        val coin = (Math.random() * 8).toLong()
        tvShow.text = if (coin == 0L) "Good luck later!" else "$coin Coins"
        scratchCard.setOnScratchListener { scratchView, visiblePercent ->
            if (visiblePercent > 0.5) {
                scratchView.visibility = View.GONE
                if (coin > 0) {
                    // A winning card is marked done, and its coins saved, only when the dialog's
                    // callback runs, though its icon shows at once. A card worth 0 is marked done
                    // right away with no dialog.
                    DialogUtil.showDialogOk(requireActivity(), coin, R.string.earn_coin) {
                        mainViewModel.saveAmount(coin)
                        scratchCardViewModel.game[key!!] = true
                        checkFinishGame()
                    }
                    icon.visibility = View.VISIBLE
                    tvShow.visibility = View.GONE
                } else {
                    scratchCardViewModel.game[key!!] = true
                    checkFinishGame()
                }
            }
        }
    }

    /**
     * Called on load and after each scratch. Fewer than four done entries show the dashboard and
     * hide play, and all four done reverse this. Each call also writes the map back to
     * preferences.
     */
    fun checkFinishGame() {
        val notFinishGame: Boolean = scratchCardViewModel.isCheckGameNotFinish()
        requireView().findViewById<ImageView>(R.id.ivPlay).visibility = if (notFinishGame) View.GONE else View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.llDashBoard).visibility = if (notFinishGame) View.VISIBLE else View.GONE
        AppUtil.setOpenScratchGame(scratchCardViewModel.game, requireActivity())
    }
}
