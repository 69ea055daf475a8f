/*
 * Holds the views shared by both basket row layouts, looked up once when the holder is built.
 * BasketAdapter fills these for every row and checks the subclass for layout-specific fields.
 */
package com.mibemex.mobile.presentation.screen.basket

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.R

sealed class AdditionalProductBaseViewHolder(view: View): RecyclerView.ViewHolder(view)  {
    /**
     * Every layout inflated for these holders must contain each id, because a missing view fails
     * the non-null assignment when the holder is created.
     */
    val container: ConstraintLayout = view.findViewById(com.google.android.material.R.id.container)
    val image: ImageView = view.findViewById(R.id.image)
    val header: TextView = view.findViewById(R.id.header)
    val productPriceHeaderText: TextView = view.findViewById(R.id.product_price_header)
    val newProductPrice: TextView = view.findViewById(R.id.new_product_price)
    val editIcon : ImageView = view.findViewById(R.id.edit_icon)
    val removeIcon : ImageView = view.findViewById(R.id.remove_icon)
}
