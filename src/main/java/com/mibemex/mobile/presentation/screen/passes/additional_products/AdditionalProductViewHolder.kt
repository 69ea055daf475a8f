/*
 * Holds a product row's nested offer list and its title; the list lookup uses !!, so a layout
 * without it fails when the holder is created.
 */
package com.mibemex.mobile.presentation.screen.passes.additional_products

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.R

class AdditionalProductViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val productItems = view.findViewById<RecyclerView>(R.id.product_items_recycler_view)!!
    val productHeaderText = view.findViewById<TextView>(R.id.product_header_text)
}
