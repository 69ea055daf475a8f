/*
 * Looks up the views that both offer layouts share, once when each holder is created, so the
 * adapter can bind them without knowing which subtype it holds. It is sealed, so every subclass is
 * declared in this module.
 */
package com.mibemex.mobile.presentation.screen.passes.offer_selection

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.R

sealed class OfferBaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * This id comes from the material library's R class, while the other four come from the app's
     * R. Each layout needs all five ids, or building the holder fails on a null view.
     */
    val container: ConstraintLayout = view.findViewById(R.id.container)
    val titleText: TextView = view.findViewById(com.mibemex.mobile.R.id.title_text)
    val descriptionText: TextView = view.findViewById(com.mibemex.mobile.R.id.description_text)
    val offerIcon: ImageView = view.findViewById(com.mibemex.mobile.R.id.offer_type_icon)
    val selectButton: Button = view.findViewById(com.mibemex.mobile.R.id.select_button)

}
