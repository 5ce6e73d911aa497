/*
 * Shows a grid of top users, one tile per entry, by inflating top_reward_item rows and filling
 * each with two Glide-loaded images and an amount. The list is a public var that is read on every
 * count and bind, so a caller that replaces it must also notify the adapter, as the fragment does.
 */
package com.mirinix.luckymoney.view.reward

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.mirinix.luckymoney.R
import com.mirinix.luckymoney.remote.dto.TopUserDto

class RewardAdapter(
    var activity: FragmentActivity,
    var topUserDtos: List<TopUserDto>,
) : RecyclerView.Adapter<RewardAdapter.ViewHolder>() {
    /**
     * Looks up the three views once per inflated row, so each rebind reuses them instead of
     * searching the layout again.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivAvatar: ImageView = itemView.findViewById(R.id.ivAvatar)
        var ivCountry: ImageView = itemView.findViewById(R.id.ivCountry)
        var tvAmount: TextView = itemView.findViewById(R.id.tvAmount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RewardAdapter.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.top_reward_item, parent, false)
        )
    }

    override fun getItemCount() = topUserDtos.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = topUserDtos[position]
        Glide.with(activity).load(data.avatar).into(holder.ivAvatar)
        Glide.with(activity).load(data.country).into(holder.ivCountry)
        // The amount is joined to a leading dollar sign with no formatting, so an amount printed
        // as 5 shows as "$5".
        holder.tvAmount.text = "$" + data.amount
    }
}
