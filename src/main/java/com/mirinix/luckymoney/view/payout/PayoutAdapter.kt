/*
 * Binds each PayoutDTO to a payout row and handles its tap against a balance given at
 * construction. A row whose coin price exceeds that balance shows a failure dialog with a message
 * chosen by type; otherwise a confirmation dialog appears, whose OK passes the negated price to
 * iPayoutEvent, which owns the balance change.
 */
package com.mirinix.luckymoney.view.payout

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.mirinix.luckymoney.R
import com.mirinix.luckymoney.remote.dto.PayoutDTO

import mmo.simplemakemoney.freegiftcardreward.util.DialogUtil

class PayoutAdapter(
    var activity: FragmentActivity,
    var payoutDTOS: List<PayoutDTO>,
    val amount: Long,
    val iPayoutEvent: IPayoutEvent
) : RecyclerView.Adapter<PayoutAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.payout_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = payoutDTOS.size

    override fun onBindViewHolder(holder: PayoutAdapter.ViewHolder, position: Int) {
        val payoutDTO = payoutDTOS[position]
        // The DTO's id is used as a drawable resource for the icon background.
        holder.ivIcon.setBackgroundResource(payoutDTO.id)
        holder.tvTitle.text = payoutDTO.title
        holder.tvPoint.text = payoutDTO.coin.toString()
        holder.rlOffer.setOnClickListener {
            // Example: balance 500 and price 1000 shows the failure dialog; balance 1000 and price
            // 1000 reaches the confirmation, since only a strictly smaller balance fails.
            if (this.amount < payoutDTO.coin) {
                // Types 0 and 1 get the card message; every other type gets the gift card message.
                if (payoutDTO.type == 0 || payoutDTO.type == 1) {
                    DialogUtil.showDialogPayoutFail(activity, R.string.withdraw_fail_card)
                } else {
                    DialogUtil.showDialogPayoutFail(activity, R.string.withdraw_fail_gift_card)
                }
            } else {
                // Enough balance shows a confirmation with the dollar value; its OK takes the
                // item's coin price off the balance through iPayoutEvent.
                DialogUtil.showDialogOk(activity,payoutDTO.dolar,R.string.payout_ok) {
                    iPayoutEvent.action(-payoutDTO.coin)
                }
            }
        }
    }

    /**
     * Looks up the four row views once per holder, so binding does not search the layout again.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivIcon: ImageView = itemView.findViewById(R.id.ivIcon)
        var tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        var tvPoint: TextView = itemView.findViewById(R.id.tvPoint)
        var rlOffer: RelativeLayout = itemView.findViewById(R.id.rlOffer)
    }
}
