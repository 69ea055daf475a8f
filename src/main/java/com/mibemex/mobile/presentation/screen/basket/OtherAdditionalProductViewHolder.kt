/*
 * Generic basket row holder with a place-of-realization text and header, shown only for a
 * non-empty city.
 */
package com.mibemex.mobile.presentation.screen.basket

import android.view.View
import android.widget.TextView
import com.mibemex.mobile.R

class OtherAdditionalProductViewHolder(view: View): AdditionalProductBaseViewHolder(view) {
    val placeOfRealizationText: TextView = view.findViewById(R.id.place_of_realization)
    val placeOfRealizationHeaderText: TextView = view.findViewById(R.id.place_of_realization_header)
}
