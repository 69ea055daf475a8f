/*
 * Caches the views of one offer card, found once by id, so ProductOfferAdapter can set text, image
 * and click listeners on each bind without looking them up again.
 */
package com.mibemex.mobile.presentation.screen.products

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.mibemex.mobile.R

class ProductOfferViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val container: ConstraintLayout = view.findViewById(R.id.container)
    val titleText: TextView = view.findViewById(R.id.title_text)
    val descriptionText: TextView = view.findViewById(R.id.description_text)
    val button: Button = view.findViewById(R.id.button)
    val bannerImage: ImageView = view.findViewById(R.id.banner_image)
    val priceText: TextView = view.findViewById(R.id.price_text)
}
