/*
 * Shows one product's offers as cards with an image, name, price, fee type and an add or remove
 * button, chosen by the offer's productSelected flag. Add passes the offer to the caller along
 * with a callback; the card is marked selected and redrawn only when the caller runs that
 * callback. Remove marks the offer unselected at once, then tells the caller and redraws. Flags
 * are written on the product's own offer objects, so the parent adapter's list holds the same
 * state.
 */
package com.mibemex.mobile.presentation.screen.passes.additional_products

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.product.Product
import com.mibemex.mobile.data.entity.product.ProductOffer
import com.mibemex.mobile.presentation.common.utils.showImageUrl
import com.mibemex.mobile.utils.getFormattedPrice

class AdditionalProductOfferAdapter(
    var additionalProduct: Product, private val context: Context,
    private val addButtonClicked: (ProductOffer, () -> Unit) -> Unit,
    private val removeButtonClicked: (ProductOffer) -> Unit
) : RecyclerView.Adapter<AdditionalProductOfferViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdditionalProductOfferViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_additional_product_offer, parent, false)
        return AdditionalProductOfferViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: AdditionalProductOfferViewHolder, position: Int) {
        val additionalProductOffer = additionalProduct.offers[position]
        // Null image, name or price skips that field, so a recycled card keeps whatever the last
        // bind set there.
        additionalProductOffer.mainImageUrl?.let { url ->
            viewHolder.miniatureImageView.showImageUrl(url)
        }
        additionalProductOffer.name?.let { name ->
            viewHolder.offerNameTextView.text = name
        }
        additionalProductOffer.gross?.let { gross ->
            viewHolder.priceTextView.text = "%1s PLN".format(gross.getFormattedPrice())
        }
        viewHolder.feeTypeText.text =
            context.getString(if (additionalProductOffer.cyclic == true) R.string.monthly_fee else R.string.one_time_fee)

        viewHolder.addButton.setOnClickListener {
            // This callback is the only way the add path sets productSelected; if the caller never
            // runs it, the card keeps its add button.
            addButtonClicked.invoke(additionalProductOffer) {
                additionalProduct.offers[position].productSelected = true
                notifyItemChanged(position)
            }
        }
        viewHolder.removeButton.setOnClickListener {
            // Unlike add, remove changes the flag before the caller is told and does not wait for
            // any reply.
            additionalProduct.offers[position].productSelected = false
            removeButtonClicked.invoke(additionalProductOffer)
            notifyItemChanged(position)
        }
        toggleButtonsVisibility(viewHolder, additionalProductOffer)
    }

    private fun toggleButtonsVisibility(viewHolder: AdditionalProductOfferViewHolder, additionalProductOffer: ProductOffer) {
        // A null flag leaves both buttons as the recycled view last had them.
        additionalProductOffer.productSelected?.let { isSelected ->
            if (isSelected) {
                viewHolder.addButton.visibility = View.GONE
                viewHolder.removeButton.visibility = View.VISIBLE
            } else {
                viewHolder.addButton.visibility = View.VISIBLE
                viewHolder.removeButton.visibility = View.GONE
            }
        }
    }

    override fun getItemCount(): Int = additionalProduct.offers.size
}
