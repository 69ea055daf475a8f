/*
 * Fills the horizontal offer list of one Product, one card per entry in product.offers. Each card
 * shows the name, short description, banner image and gross price, with null values shown as empty
 * text or no image. A tap on the card or on its button passes that offer to buttonClicked.
 */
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

    override fun onBindViewHolder(viewHolder: ProductOfferViewHolder, position: Int) {
        val offer: ProductOffer = product.offers[position]

        viewHolder.titleText.text = offer.name ?: ""
        viewHolder.descriptionText.text = offer.shortDescription ?: ""
        viewHolder.button.text = context.getString(R.string.check)
        viewHolder.container.setOnClickListener { buttonClicked(offer) }
        viewHolder.button.setOnClickListener { buttonClicked(offer) }
        viewHolder.container.setOnClickListener { buttonClicked(offer) }

        val imageUrl = offer.secondaryImageUrl
        // The image is cleared when secondaryImageUrl is null, so a recycled card does not keep
        // the previous offer's banner.
        if (imageUrl != null) viewHolder.bannerImage.showImageUrl(imageUrl) else viewHolder.bannerImage.setImageDrawable(null)
        // The price field shows the formatted gross amount with " PLN" appended, and is
        // cleared when gross is null.
        viewHolder.priceText.text = offer.gross?.let { "%1s PLN".format(it.getFormattedPrice()) } ?: ""
    }

    /**
     * The count comes from product.offers, the same list onBindViewHolder indexes by position.
     */
    override fun getItemCount() = product.offers.size
}
