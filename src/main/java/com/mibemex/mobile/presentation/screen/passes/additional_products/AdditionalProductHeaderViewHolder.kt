/*
 * Holds the header row's title, basket message text and basket icon, found once for each inflated
 * view; the product adapter fills the title and message and makes both basket views clickable.
 */
package com.mibemex.mobile.presentation.screen.passes.additional_products

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.R

class AdditionalProductHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val headerText = view.findViewById<TextView>(R.id.header_text)
    val numOfProductsText = view.findViewById<TextView>(R.id.num_of_products_text)
    val basketIcon = view.findViewById<ImageView>(R.id.basket_image_view)
}
