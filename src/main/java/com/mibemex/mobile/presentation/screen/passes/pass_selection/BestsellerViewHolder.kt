/*
 * Pass row holder that adds a header text, which the adapter fills with the pass's promo badge.
 */
package com.mibemex.mobile.presentation.screen.passes.pass_selection

import android.view.View
import android.widget.TextView

import com.mibemex.mobile.R

class BestsellerViewHolder(view: View): PassBaseViewHolder(view) {
    val headerText: TextView = view.findViewById(R.id.header_text)
}
