/*
 * Supplies product rows to the paged list base class, which receives the click callback. The base
 * class asks for a retry row layout and for custom holders through the two overrides.
 */
package com.mibemex.mobile.presentation.screen.profile.products

import android.view.LayoutInflater
import android.view.ViewGroup

import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.product.ProductOffer
import com.mibemex.mobile.presentation.common.adapter.BasePagedListAdapter
import com.mibemex.mobile.presentation.common.base.list.ActionType
import com.mibemex.mobile.presentation.common.base.list.BaseViewHolder

class ProductsPagedListAdapter(callback: (ProductOffer, ActionType) -> Unit) : BasePagedListAdapter<ProductOffer>(callback) {
    /**
     * Layout used for the retry row that the base class shows.
     */
    override val retryViewholderResId: Int = R.layout.viewholder_retry_item_product
    override fun onCreateCustomViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ProductOffer> {
        val inflater = LayoutInflater.from(parent.context)
            return ProductViewHolder(inflater.inflate(R.layout.
        item_product, parent, false))
    }

    /**
     * A single custom view type, so every product row uses item_product and ProductViewHolder.
     */
    override fun getCustomViewType(position: Int): Int = 0
}
