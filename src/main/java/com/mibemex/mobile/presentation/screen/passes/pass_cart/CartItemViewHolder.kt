/*
 * Holds the image, name, price and remove-button views of one cart row. They are looked up once
 * when the holder is created, and each bind in CartItemAdapter writes to these references instead
 * of searching again.
 */
package com.mibemex.mobile.presentation.screen.passes.pass_cart

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.R

class CartItemViewHolder(view: View): RecyclerView.ViewHolder(view) {

    val miniatureImageView: ImageView = view.findViewById(R.id.miniature_image_view)
    val offerNameTextView: TextView = view.findViewById(R.id.offer_name_text_view)
    val priceTextView: TextView = view.findViewById(R.id.price_text_view)
    val removeButton: Button = view.findViewById(R.id.remove_button)
}
