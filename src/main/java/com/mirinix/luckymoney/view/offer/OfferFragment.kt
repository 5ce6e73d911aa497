/*
 * Shows the offer links held in Setup.appLinks as a list, or a retry panel when there are none,
 * and closes itself from its back button. onAttach requires the host to implement
 * CustomActionEvent; the back button first calls its closeRedeem, then removes this fragment
 * through the activity's fragment manager.
 */
package com.mirinix.luckymoney.view.offer

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView

import com.mirinix.luckymoney.R
import com.mirinix.luckymoney.base.BaseFragment
import com.mirinix.luckymoney.games.CustomActionEvent
import com.mirinix.luckymoney.remote.Setup

class OfferFragment : BaseFragment() {
    override fun getContentViewId(): Int {
        return R.layout.fragment_offer
    }

    var event: CustomActionEvent? = null

    /**
     * A host that is not a CustomActionEvent fails at attach with IllegalStateException rather
     * than later.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        event = try {
            context as CustomActionEvent
        } catch (e: ClassCastException) {
            throw IllegalStateException(e.message + " not implement CustomActionEvent")
        }
    }

    override fun afterView() {
        // Exactly one of the list and the retry panel is visible after this branch.
        if (Setup.appLinks.size == 0) {
            requireView().findViewById<LinearLayout>(R.id.llOfferRetry).visibility = View.VISIBLE
            requireView().findViewById<ListView>(R.id.lvOffers).visibility = View.GONE
        } else {
            val lvOffers = requireView().findViewById<ListView>(R.id.lvOffers)
            val lvOffersAdapter =
                OfferListAdapter(activity, Setup.appLinks)
            lvOffers.adapter = lvOffersAdapter
            lvOffers.visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.llOfferRetry).visibility = View.GONE
        }

        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            // The host callback runs before the removal is committed.
            event?.closeRedeem()
            val ft = requireActivity().supportFragmentManager.beginTransaction()
            ft.remove(this).commit()
        }
    }
}
