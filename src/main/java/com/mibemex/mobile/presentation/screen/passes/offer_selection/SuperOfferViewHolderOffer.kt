/*
 * View holder for a super offer row, which holds header, price, old price and entry fee labels.
 * Each is looked up by id from the inflated row view.
 */
package com.mibemex.mobile.presentation.screen.passes.offer_selection

import android.view.View
import android.widget.TextView
import com.mibemex.mobile.R

class SuperOfferViewHolderOffer(
        view: View
) : OfferBaseViewHolder(view) {

    val priceText: TextView = view.findViewById(R.id.price_text)
    val oldPriceText: TextView = view.findViewById(R.id.old_price_text)
    val entryFeeText: TextView = view.findViewById(R.id.entry_fee_text)
    val headerText: TextView = view.findViewById(R.id.header_text)
}
