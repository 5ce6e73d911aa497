/*
 * Shows a twelve-slot prize wheel of coin amounts that the user spins by spending tickets held in
 * the shared MainViewModel. Tapping play checks the ticket count, calls saveTicket(-1), picks a
 * random target slot and starts the wheel. When the wheel reports the slot it stopped on, that
 * slot's text is read as a coin amount and shown in a dialog, and saveAmount runs only from that
 * dialog's reward callback. The host activity is captured in onAttach, and it is told to close the
 * redeem screen when the back icon is tapped.
 */
package com.mirinix.luckymoney.games

import android.content.Context
import android.util.Log
import android.widget.Button
import android.widget.ImageView
import com.mirinix.luckymoney.MainViewModel
import com.mirinix.luckymoney.R
import com.mirinix.luckymoney.base.BaseFragment
import com.mirinix.luckymoney.games.view.luckyview.LuckyWheelView
import com.mirinix.luckymoney.games.view.luckyview.model.LuckyItem
import mmo.simplemakemoney.freegiftcardreward.util.DialogUtil
import org.koin.android.ext.android.inject
import java.util.Random

class SpinGameFragment() : BaseFragment() {

    /**
     * Set in onAttach to the host activity, so it is non-null once the fragment is attached.
     */
    var event: CustomActionEvent? = null

    val viewModel by inject<MainViewModel>()

    /**
     * Wheel segments in slot order; getRandomIndex draws from its size, so it must be filled
     * before play is tapped.
     */
    var data: MutableList<LuckyItem> = mutableListOf()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement CustomActionEvent fails attachment with a
        // ClassCastException that names the missing interface.
        event = try {
            context as CustomActionEvent
        } catch (e: ClassCastException) {
            throw ClassCastException(e.message + " not implement CustomActionEvent")
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_roulete
    }

    override fun afterView() {
        // Fills data and configures the wheel before the buttons are wired, so a spin always has
        // segments to land on.
        luckyWheel()
        view!!.findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            event!!.closeRedeem()
            // The fragment removes itself after notifying the host.
            requireActivity().supportFragmentManager.beginTransaction().remove(this).commit()
        }
        view!!.findViewById<Button>(R.id.play).setOnClickListener {
            // Taps during a spin are ignored, so no ticket is spent on a spin that cannot start.
            if (view!!.findViewById<LuckyWheelView>(R.id.luckyWheel).isRunning) {
                return@setOnClickListener
            }
            if (viewModel.ticket > 0) {
                // The ticket call comes before the spin and only runs when viewModel.ticket is
                // positive.
                viewModel.saveTicket(-1)
                val index = getRandomIndex()
                view!!.findViewById<LuckyWheelView>(R.id.luckyWheel)
                    .startLuckyWheelWithTargetIndex(index)
            } else {
                // With zero or fewer tickets, nothing spins and only the no_ticket dialog appears.
                DialogUtil.showDialogPayoutFail(
                    requireActivity(),
                    R.string.no_ticket
                )
            }
        }
    }

    /**
     * Each text must stay a plain integer, because the selection listener parses it with toLong to
     * get the coin amount.
     */
    private fun luckyWheel() {
        val luckyItem = LuckyItem()
        luckyItem.text = "5"
        luckyItem.icon = R.drawable.test1
        luckyItem.color = -3104
        data.add(luckyItem)
        val luckyItem1 = LuckyItem()
        luckyItem1.text = "10"
        luckyItem1.icon = R.drawable.test2
        luckyItem1.color = -8014
        data.add(luckyItem1)
        val luckyItem2 = LuckyItem()
        luckyItem2.text = "15"
        luckyItem2.icon = R.drawable.test3
        luckyItem2.color = -13184
        data.add(luckyItem2)
        val luckyItem3 = LuckyItem()
        luckyItem3.text = "20"
        luckyItem3.icon = R.drawable.test4
        luckyItem3.color = -3104
        data.add(luckyItem3)
        val luckyItem4 = LuckyItem()
        luckyItem4.text = "25"
        luckyItem4.icon = R.drawable.test5
        luckyItem4.color = -8014
        data.add(luckyItem4)
        val luckyItem5 = LuckyItem()
        luckyItem5.text = "15"
        luckyItem5.icon = R.drawable.test6
        luckyItem5.color = -13184
        data.add(luckyItem5)
        val luckyItem6 = LuckyItem()
        luckyItem6.text = "35"
        luckyItem6.icon = R.drawable.test7
        luckyItem6.color = -3104
        data.add(luckyItem6)
        val luckyItem7 = LuckyItem()
        luckyItem7.text = "30"
        luckyItem7.icon = R.drawable.test8
        luckyItem7.color = -8014
        data.add(luckyItem7)
        val luckyItem8 = LuckyItem()
        luckyItem8.text = "10"
        luckyItem8.icon = R.drawable.test9
        luckyItem8.color = -13184
        data.add(luckyItem8)
        val luckyItem9 = LuckyItem()
        luckyItem9.text = "15"
        luckyItem9.icon = R.drawable.test10
        luckyItem9.color = -8014
        data.add(luckyItem9)
        val luckyItem10 = LuckyItem()
        luckyItem10.text = "20"
        luckyItem10.icon = R.drawable.test11
        luckyItem10.color = -8014
        data.add(luckyItem10)
        val luckyItem11 = LuckyItem()
        luckyItem11.text = "10"
        luckyItem11.icon = R.drawable.test12
        luckyItem11.color = -8014
        data.add(luckyItem11)

        view!!.findViewById<LuckyWheelView>(R.id.luckyWheel).setData(data)
        // The round count is drawn once per view setup, not per spin.
        view!!.findViewById<LuckyWheelView>(R.id.luckyWheel).setRound(getRandomRound())
        view!!.findViewById<LuckyWheelView>(R.id.luckyWheel).setLuckyRoundItemSelectedListener(object : LuckyWheelView.LuckyRoundItemSelectedListener {
            override fun LuckyRoundItemSelected(index: Int) {
                Log.e("@@@", "Index:${index}")
                val luckyItem = data[if (index == 0) 0 else index - 1]
                if (luckyItem != null && luckyItem.text != null) {
                    // Skips the dialog if the fragment is no longer attached, since
                    // requireActivity would throw.
                    if (activity != null) {
                        // For example, a slot with text "25" yields a coin value of 25.
                        val coin = (luckyItem.text!!).toLong()
                        DialogUtil.showDialogOk(
                            requireActivity(),
                            coin,
                            R.string.earn_coin,
                            reward = {
                                viewModel.saveAmount(coin)
                            }
                        )
                    }
                }
            }
        })
    }

    /**
     * The result is the target slot passed to startLuckyWheelWithTargetIndex.
     */
    private fun getRandomIndex(): Int {
        val rand = Random()
        // Returns 0 until data.size - 1, which is 0 to 11 for twelve items.
        return rand.nextInt(data.size)
    }

    private fun getRandomRound(): Int {
        val rand = Random()
        // nextInt(7) gives 0 to 6, so the round count is 5 to 11.
        return rand.nextInt(7) + 5
    }
}
