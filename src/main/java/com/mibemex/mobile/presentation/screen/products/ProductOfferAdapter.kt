package com.mibemex.mobile.presentation.screen.products

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.product.Product
import com.mibemex.mobile.data.entity.product.ProductOffer
import com.mibemex.mobile.presentation.common.utils.showImageUrl
import com.mibemex.mobile.utils.getFormattedPrice

class ProductOfferAdapter(
    private var product: Product,
    private val context: Context,
    private val buttonClicked: (ProductOffer) -> Unit,
) : RecyclerView.Adapter<ProductOfferViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductOfferViewHolder {
        val layout = LayoutInflater.from(context)
            .inflate(R.layout.main_menu_item_product_offer, parent, false)

        return ProductOfferViewHolder(layout)
    }

    /**
     * Tapping the row or its button reports the same offer.
     */
    override fun onBindViewHolder(viewHolder: ProductOfferViewHolder, position: Int) {
        val offer: ProductOffer = product.offers[position]

        offer.name?.let(viewHolder.titleText::setText)
        offer.shortDescription?.let(viewHolder.descriptionText::setText)
        viewHolder.button.text = context.getString(R.string.check)
        viewHolder.container.setOnClickListener { buttonClicked(offer) }
        viewHolder.button.setOnClickListener { buttonClicked(offer) }
        viewHolder.container.setOnClickListener { buttonClicked(offer) }

        offer.secondaryImageUrl?.let { viewHolder.bannerImage.showImageUrl(it) }
        // The price field is set only when gross is non-null, with " PLN" appended to the
        // formatted amount.
        offer.gross?.let { viewHolder.priceText.text = "%1s PLN".format(it.getFormattedPrice()) }
    }

    override fun getItemCount() = product.offers.size
}
