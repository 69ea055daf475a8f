/*
 * Displays product offers in a RecyclerView, one item_product row per offer. Each row gets its
 * offer and the shared callback, which it calls with an ActionType.
 */
package com.mibemex.mobile.presentation.screen.profile.products

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.product.ProductOffer
import com.mibemex.mobile.presentation.common.base.list.ActionType

class RecommendedProductsAdapter(private val callback: (ProductOffer, ActionType) -> Unit) :
    RecyclerView.Adapter<ProductViewHolder>() {

    /**
     * Assigning a new list rebinds everything. There is no diffing, so every visible row redraws
     * even if only one offer changed.
     */
    var productOfferList: List<ProductOffer> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_product, parent, false)

        return ProductViewHolder(view)
    }

    override fun getItemCount(): Int = productOfferList.size

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        holder.bind(productOfferList[position], callback)
    }
}
