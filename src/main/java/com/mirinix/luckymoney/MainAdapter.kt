/*
 * Binds each Item's image, title and action label into an item_game row, and turns a tap on the
 * row into one call on the CustomActionEvent, chosen by the item's typeAction. The list in items
 * is read on every count and bind. Rows that are already bound keep their old data until the
 * adapter is notified of a change.
 */
package com.mirinix.luckymoney

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mirinix.luckymoney.games.CustomActionEvent
import com.mirinix.luckymoney.games.TypeAction
import com.mirinix.luckymoney.games.view.luckyview.model.Item

/**
 * The main screen's carousel: a tap on an item runs the action of its TypeAction.
 */
class MainAdapter(
    var items: List<Item>,
    var context: Context,
    val event: CustomActionEvent
) : RecyclerView.Adapter<MainAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The last argument is false because RecyclerView attaches the row view itself; attaching
        // it here as well would add it to the parent twice.
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_game, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.ivIcon.setImageResource(item.imageId)
        holder.tvTitle.text = item.text
        holder.tvAction.text = item.actionName
        // The listener captures this position's item and is set again on every bind, so a recycled
        // row never runs the action of the item it showed before.
        holder.itemView.setOnClickListener {
            // A TypeAction not listed here falls to the empty branch, so tapping its row does
            // nothing.
            when (item.typeAction) {
                TypeAction.TICKET_BONUS -> event.ticketBonus()
                TypeAction.WATCH_VIDEO -> event.watchVideo()
                TypeAction.SPIN_GAME -> event.playSpin()
                TypeAction.SCRATCH_GAME -> event.playScratch()
                TypeAction.DICE_GAME -> event.playDice()
                else -> {}
            }
        }
    }

    /**
     * Looks up the three views once per holder, so a bind does not search the row's view tree
     * again.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivIcon: ImageView = itemView.findViewById(R.id.ivIcon)
        var tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        var tvAction: TextView = itemView.findViewById(R.id.tvAction)
    }
}
