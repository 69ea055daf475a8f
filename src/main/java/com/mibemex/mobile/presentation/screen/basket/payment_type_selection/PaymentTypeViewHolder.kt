/*
 * Holds the views of one payment type card, each looked up once by id when the holder is created,
 * so PaymentTypeAdapter can set text, visibility and click listeners on every bind without new
 * lookups.
 */
package com.mibemex.mobile.presentation.screen.basket.payment_type_selection

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mibemex.mobile.R

class PaymentTypeViewHolder(view: View) : RecyclerView.ViewHolder(view)
{
    val paymentTypeTitleText: TextView = view.findViewById(R.id.payment_type_title_text)
    val discountDescriptionText: TextView = view.findViewById(R.id.discount_description_text)
    val discountValueLabelText: TextView = view.findViewById(R.id.discount_value_label_text)
    val discountValueText: TextView = view.findViewById(R.id.discount_value_text)
    val oldPriceText: TextView = view.findViewById(R.id.old_price_text)
    val priceText: TextView = view.findViewById(R.id.price_text)
    /**
     * The adapter reads its visibility to decide whether a tap must pass consent validation.
     */
    val paymentAgreementCheck: CheckBox = view.findViewById(R.id.payment_agreement_check)
    val payButton: Button = view.findViewById(R.id.pay_button)
}
