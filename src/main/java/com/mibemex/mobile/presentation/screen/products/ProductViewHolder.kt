/*
 * Caches the header text and the nested horizontal RecyclerView of one product row, which
 * ProductAdapter fills on bind.
 */
package com.mibemex.mobile.presentation.screen.products

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mibemex.mobile.R

class ProductViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val productItems: RecyclerView = view.findViewById(R.id.products_recycler_view)
    val productHeaderText: TextView = view.findViewById(R.id.product_header_text)
}
