/*
 * View holder for a plain offer row, which adds only the offer kind label to the base holder.
 */
package com.mibemex.mobile.presentation.screen.passes.offer_selection

import android.view.View
import android.widget.TextView
import com.mibemex.mobile.R

class OfferViewHolderOffer(
    view: View
) : OfferBaseViewHolder(view) {

    val offerKindText: TextView = view.findViewById(R.id.offer_kind_text)
}
