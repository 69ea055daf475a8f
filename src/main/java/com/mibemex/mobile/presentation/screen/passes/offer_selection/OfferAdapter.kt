/*
 * Shows offers in a RecyclerView using two layouts. An offer flagged specialOffer gets the
 * super-offer layout with a promo header and price rows, and any other offer gets the plain layout
 * with its name. Both share the title, description, round-cropped icon and select button, which
 * reports the offer id through onOfferSelected. setOffers swaps the list and redraws every row.
 */
package com.mibemex.mobile.presentation.screen.passes.offer_selection

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.offer.Offer
import com.mibemex.mobile.presentation.common.utils.showOldPrice
import com.mibemex.mobile.utils.getFormattedPrice

class OfferAdapter(
    private var offers: List<Offer>,
    private val context: Context,
    private val onOfferSelected: (String) -> Unit
) : RecyclerView.Adapter<OfferBaseViewHolder>() {
    override fun getItemViewType(position: Int): Int {
        // A null or false specialOffer falls back to the plain type.
        return if (offers[position].specialOffer == true) {
            TYPE_SPECIAL_OFFER
        } else TYPE_OFFER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfferBaseViewHolder {
        // Any view type other than TYPE_OFFER inflates the super-offer layout.
        return if (viewType == TYPE_OFFER) {
            val itemView= LayoutInflater.from(context).inflate(R.layout.item_offer, parent, false)
            OfferViewHolderOffer(itemView)
        } else {
            val itemView= LayoutInflater.from(context).inflate(R.layout.item_super_offer, parent, false)
            SuperOfferViewHolderOffer(itemView)
        }
    }

    override fun onBindViewHolder(viewHolder: OfferBaseViewHolder, position: Int) {
        offers[position].run {
            viewHolder.titleText.text = title
            viewHolder.descriptionText.text = description
            Glide.with(viewHolder.container).load(imageUrl).transform(CircleCrop())
                .into(viewHolder.offerIcon)
            // The click does nothing when the offer has no id.
            viewHolder.selectButton.setOnClickListener { id?.let { onOfferSelected(it) } }

            if (viewHolder is OfferViewHolderOffer) {
                viewHolder.offerKindText.text = name
            } else if (viewHolder is SuperOfferViewHolderOffer) {
                // With no promo badge the header text is left as it was.
                promoBadge?.let { viewHolder.headerText.text = it }
                showPriceInfo(viewHolder, this)
            }
        }
    }

    private fun showPriceInfo(viewHolder: SuperOfferViewHolderOffer, offer: Offer) {
        // The old-price row is only filled when a price exists.
        offer.price?.let { viewHolder.oldPriceText.showOldPrice(it) }
        // A missing fee becomes 0, so the row then reads "0 PLN"; the entry fee works the same
        // way.
        val normalPrice = offer.passMonthlyFeePrice?.let { it.getFormattedPrice() } ?: 0
        viewHolder.priceText.text = String.format("%1s PLN", normalPrice)
        val entryFee = offer.passEntryFeePrice?.let { it.getFormattedPrice() } ?: 0
        viewHolder.entryFeeText.text = String.format("%1s PLN", entryFee)
    }

    override fun getItemCount(): Int {
        return offers.size
    }

    fun setOffers(offers: List<Offer>) {
        this.offers = offers
        // Rebinds all rows, with no diffing between the old and new lists.
        notifyDataSetChanged()
    }

    companion object {
        private const val TYPE_OFFER = 1
        private const val TYPE_SPECIAL_OFFER = 2
    }
}
