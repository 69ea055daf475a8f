/*
 * Shows one row per RegisteredPaymentMethod and reports taps through the callback. Each row is
 * drawn either as a card row (the register-card entry or a saved credit card) or as a
 * fast-transfer row. Because holders are recycled, each bind sets every view that the other row
 * style changes.
 */
package com.mibemex.mobile.presentation.screen.payments.payment_method_selection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.model.RegisteredPaymentMethod
import com.mibemex.mobile.data.entity.payments.PaymentMethodType

/**
 * The list is a public var; assigning a new one does not redraw rows unless one of the adapter's
 * notify methods is also called.
 */
class RegisteredPaymentMethodAdapter(var registeredPaymentMethods: List<RegisteredPaymentMethod>,
                                    private val onPaymentMethodsSelected: (RegisteredPaymentMethod) -> Unit
) : RecyclerView.Adapter<PaymentMethodViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PaymentMethodViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_payment_method, parent, false)
        )

    override fun getItemCount() = registeredPaymentMethods.size

    override fun onBindViewHolder(holder: PaymentMethodViewHolder, position: Int) {
        val paymentMethod = registeredPaymentMethods[position]
        if (paymentMethod.isItemToRegisterCard) {
            bindCreditCardItem(holder)
            holder.methodSubHeaderText.text =
                holder.methodSubHeaderText.context.getString(R.string.visa_or_mastercard)
        } else {
            // Any saved method whose type is not the credit-card value falls through to the
            // fast-transfer layout.
            if (paymentMethod.paymentMethod == PaymentMethodType.CREDIT_CARD.value) {
                bindCreditCardItem(holder)
                // Null details shows as an empty subheader instead of leaving text from a recycled
                // row.
                holder.methodSubHeaderText.text = paymentMethod.details.orEmpty()
            } else {
                bindFastPaymentItem(holder)
            }
        }

        // The listener is replaced on each bind so that it captures this position's item, not one
        // from an earlier use of the holder.
        holder.rootContainer.setOnClickListener {
            onPaymentMethodsSelected(paymentMethod)
        }
    }

    private fun bindCreditCardItem(holder: PaymentMethodViewHolder) {
        holder.firstMethodImage.setImageResource(R.drawable.ic_visa)
        holder.secondMethodImage.setImageResource(R.drawable.ic_mastercard)
        // Needed because bindFastPaymentItem hides this image, and the holder may last have shown
        // a fast-transfer row.
        holder.secondMethodImage.visibility = View.VISIBLE
        holder.methodHeaderText.text =
            holder.methodHeaderText.context.getString(R.string.credit_card_header)
    }

    private fun bindFastPaymentItem(holder: PaymentMethodViewHolder) {
        holder.apply {
            firstMethodImage.setImageResource(R.drawable.przelewy)
            secondMethodImage.visibility = View.GONE
            methodHeaderText.text = methodHeaderText.context.getString(R.string.fast_transfer)
            methodSubHeaderText.text = methodHeaderText.context.getString(R.string.przelewy_24)
        }
    }
}
