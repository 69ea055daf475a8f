/*
 * Binds each ProductOffer to a cart row and handles its remove button. A removal deletes the offer
 * from the list it was given, tells RecyclerView which row went, then passes the offer to the
 * caller's callback. Because that list is shared with the caller, the caller sees the shorter list
 * by the time the callback runs.
 */
package com.mibemex.mobile.presentation.screen.passes.pass_cart

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.product.ProductOffer
import com.mibemex.mobile.presentation.common.utils.showImageUrl
import com.mibemex.mobile.utils.getFormattedPrice

class CartItemAdapter(
    private var productOffers: ArrayList<ProductOffer>,
    private val context: Context,
    private val removeButtonClicked: (offer: ProductOffer) -> Unit
    ): RecyclerView.Adapter<CartItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CartItemViewHolder {
        return CartItemViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_cart, parent, false)
        )
    }

    override fun onBindViewHolder(holder: CartItemViewHolder, position: Int) {
        val offerItem = productOffers[position]
        offerItem.mainImageUrl?.let { holder.miniatureImageView.showImageUrl(it) }
        offerItem.name?.let { holder.offerNameTextView.text = it }
        offerItem.gross?.let {
            // The price is formatted by getFormattedPrice and followed by the PLN suffix.
            holder.priceTextView.text = String.format("%1s PLN", it.toFloat().getFormattedPrice())
        }
        // A new listener replaces the old one on each bind, so a recycled holder acts on its
        // current offer.
        holder.removeButton.setOnClickListener {
            // The bound position goes stale once earlier items are removed
            val currentPosition = holder.adapterPosition
            if (currentPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            // Removing from the list before notifyItemRemoved keeps getItemCount in step with the
            // removal RecyclerView is told about.
            productOffers.removeAt(currentPosition)
            notifyItemRemoved(currentPosition)
            // offerItem was captured at bind time, while the removal itself uses the current
            // position.
            removeButtonClicked(offerItem)
        }
    }

    override fun getItemCount() = productOffers.count()
}
