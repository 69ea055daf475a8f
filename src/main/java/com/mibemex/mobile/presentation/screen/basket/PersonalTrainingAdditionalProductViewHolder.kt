/*
 * Extends the base additional-product holder with two text views, each looked up once by id when
 * the holder is created.
 */
package com.mibemex.mobile.presentation.screen.basket

import android.view.View
import android.widget.TextView

import com.mibemex.mobile.R

class PersonalTrainingAdditionalProductViewHolder(
    view: View,
) :
    AdditionalProductBaseViewHolder(view) {
    val fullName: TextView = view.findViewById(R.id.full_name)
    val address: TextView = view.findViewById(R.id.payer_details_edit_text)
}
