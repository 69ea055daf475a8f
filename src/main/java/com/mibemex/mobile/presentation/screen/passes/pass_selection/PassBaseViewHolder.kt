/*
 * Sealed base for pass rows that looks up each shared view once, when the holder is built, so the
 * adapter can bind any subclass through one branch. Every layout used with it must contain all
 * eight ids; a missing one makes construction fail when the null is assigned to a non-null
 * property.
 */
package com.mibemex.mobile.presentation.screen.passes.pass_selection

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mibemex.mobile.R

sealed class PassBaseViewHolder(view: View): RecyclerView.ViewHolder(view) {
    val nameTextView: TextView = view.findViewById(R.id.name_text_view)
    val descriptionTextView: TextView = view.findViewById(R.id.description)
    val iconImageView: ImageView = view.findViewById(R.id.icon_image_view)
    val priceTextView: TextView = view.findViewById(R.id.price_text_view)
    val oldPriceText: TextView = view.findViewById(R.id.old_price_text_view)
    val entryFeeText: TextView = view.findViewById(R.id.entry_fee_text)
    val oldEntryFeeText: TextView = view.findViewById(R.id.old_entry_fee_text)
    val selectButton: Button = view.findViewById(R.id.select_button)
}
