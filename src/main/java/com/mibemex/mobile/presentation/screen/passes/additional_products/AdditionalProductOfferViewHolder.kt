/*
 * Looks up the offer card's image, name, price, fee type text and both buttons once for each
 * inflated view, so binding can set them without searching the layout again.
 */
package com.mibemex.mobile.presentation.screen.passes.additional_products

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.R

class AdditionalProductOfferViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val miniatureImageView: ImageView = view.findViewById(R.id.miniature_image_view)
    val offerNameTextView: TextView = view.findViewById(R.id.offer_name_text_view)
    val priceTextView: TextView = view.findViewById(R.id.price_text_view)
    val feeTypeText: TextView = view.findViewById(R.id.fee_type_text_view)
    /**
     * Binding shows just one of the add and remove buttons, based on the offer's productSelected
     * flag, and leaves both unchanged when the flag is null.
     */
    val addButton: Button = view.findViewById(R.id.add_button)
    val removeButton: Button = view.findViewById(R.id.remove_button)
}
