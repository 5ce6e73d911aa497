/*
 * Lists the payout choices from PayoutViewModel against the balance in MainViewModel and applies a
 * chosen payout by passing its signed coin value back to MainViewModel. It serves as the adapter's
 * IPayoutEvent, so a confirmed payout reaches action and then saveAmount. Like the offer screen,
 * it needs a CustomActionEvent host, calls closeRedeem on back and removes itself.
 */
package com.mirinix.luckymoney.view.payout

import android.content.Context
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mirinix.luckymoney.MainViewModel
import com.mirinix.luckymoney.R
import com.mirinix.luckymoney.base.BaseFragment
import com.mirinix.luckymoney.games.CustomActionEvent

import org.koin.android.ext.android.inject

class PayoutFragment : BaseFragment(), IPayoutEvent {
    /**
     * Both view models come from Koin lazily on first access.
     */
    val payoutViewModel by inject<PayoutViewModel>()
    val mainViewModel by inject<MainViewModel>()
    override fun getContentViewId(): Int {
        return R.layout.fragment_payout
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        event = try {
            context as CustomActionEvent
        } catch (e: ClassCastException) {
            throw IllegalStateException(e.message + " not implement CustomActionEvent")
        }
    }

    var event: CustomActionEvent? = null

    override fun afterView() {
        val rcvPayouts = requireView().findViewById<RecyclerView>(R.id.rcvPayouts)
        rcvPayouts.layoutManager = LinearLayoutManager(context)
        val payoutAdapter =
            PayoutAdapter(requireActivity(), payoutViewModel.payoutDTOS,mainViewModel.amount,this)
        requireView().findViewById<RecyclerView>(R.id.rcvPayouts).adapter = payoutAdapter

        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            // event is set in onAttach, so it is non-null once the fragment is attached.
            event!!.closeRedeem()
            val ft = requireActivity().supportFragmentManager.beginTransaction()
            ft.remove(this).commit()
        }
    }

    /**
     * Adds the given coin value to the amount; a payout passes its price as a negative value.
     */
    override fun action(coin: Long) {
        mainViewModel.saveAmount(coin)
    }
}
