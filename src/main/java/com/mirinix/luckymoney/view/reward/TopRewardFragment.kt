/*
 * Shows the top-user grid in three columns, starting from the cached Setup.topUsers and swapping
 * in each list the view model publishes. The host activity must implement CustomActionEvent. The
 * back button asks the host to close and removes this fragment itself.
 */
package com.mirinix.luckymoney.view.reward

import android.content.Context

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.mirinix.luckymoney.R
import com.mirinix.luckymoney.base.BaseFragment
import com.mirinix.luckymoney.games.CustomActionEvent
import com.mirinix.luckymoney.remote.Setup

import kotlinx.android.synthetic.main.fragment_top_user.*

import org.koin.android.ext.android.inject

class TopRewardFragment : BaseFragment() {
    var event: CustomActionEvent? = null
    private lateinit var adapter: RewardAdapter
    private val topRewardViewModel: TopRewardViewModel by inject()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host without the interface fails here with IllegalStateException, so event is set by
        // the time the back click uses it.
        try {
            event = context as CustomActionEvent
        } catch (e: ClassCastException) {
            throw IllegalStateException(e.message + " not implement CustomActionEvent")
        }
    }

    override fun getContentViewId() = R.layout.fragment_top_user

    override fun afterView() {
        rcvTopUsers.layoutManager = GridLayoutManager(context,3)
        adapter = RewardAdapter(requireActivity(), Setup.topUsers)
        rcvTopUsers.adapter = adapter

        ivBack.setOnClickListener {
            event!!.closeRedeem()
            requireActivity().supportFragmentManager.beginTransaction().remove(this)
                .commit()
        }
        // The adapter is created above, before this observer, because the callback writes to the
        // lateinit adapter. A value already held by the LiveData is delivered once the fragment
        // starts.
        topRewardViewModel.topUserLD.observe(this, Observer {
            adapter.topUserDtos = it
            adapter.notifyDataSetChanged()
        })
    }
}
