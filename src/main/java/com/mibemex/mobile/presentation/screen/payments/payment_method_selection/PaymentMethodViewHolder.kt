/*
 * Holds the views of one payment-method row. They are looked up once when the holder is created,
 * so RegisteredPaymentMethodAdapter can rebind them without repeated findViewById calls.
 */
package com.mibemex.mobile.presentation.screen.payments.payment_method_selection

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.R

class PaymentMethodViewHolder(view: View) :
    RecyclerView.ViewHolder(view) {
    /**
     * The whole row is the click target.
     */
    val rootContainer: LinearLayout = view.findViewById(R.id.root_container)
    val firstMethodImage: ImageView = view.findViewById(R.id.first_method_image)
    val secondMethodImage: ImageView = view.findViewById(R.id.second_method_image)
    val methodHeaderText: TextView = view.findViewById(R.id.method_header_text)
    val methodSubHeaderText: TextView = view.findViewById(R.id.method_sub_header_text)
}
