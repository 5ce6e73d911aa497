/*
 * Fills offer_item rows for an adapter-based list from a list of AppDto. Each row loads the app's
 * image with Glide, shows its name and description, and opens a Play Store details page for the
 * app's package on tap. Rows are reused through convertView, so every field and the click listener
 * are set again on each call.
 */
package com.mirinix.luckymoney.view.offer

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.mirinix.luckymoney.R
import com.mirinix.luckymoney.remote.dto.AppDto

/**
 * The offered apps; a tap opens the app's store page.
 */
class OfferListAdapter(
    var activity: Activity?,
    var apps: List<AppDto>
) : BaseAdapter() {

    override fun getCount(): Int = apps.size

    override fun getItem(position: Int): AppDto = apps[position]

    /**
     * Ids are just positions, so they shift when apps is replaced.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Inflates a new row only when no recycled view is passed in.
        val view = convertView
            ?: LayoutInflater.from(parent.context).inflate(R.layout.offer_item, parent, false)
        val app = apps[position]
        Glide.with(parent.context).load(app.image).into(view.findViewById<ImageView>(R.id.ivIcon))
        view.findViewById<TextView>(R.id.tvTitle).text = app.name
        view.findViewById<TextView>(R.id.tvDescription).text = app.description
        view.setOnClickListener {
            // activity is nullable; when it is null, the tap does nothing.
            activity?.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${app.`package`}"))
            )
        }
        return view
    }
}
