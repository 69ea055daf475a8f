/*
 * Shows one card per payment option and wires up its pay button. onBindViewHolder reads the
 * option's total, sets the title, consent checkbox and button for the payment type, shows or hides
 * the discount block, and then prints the price. A tap passes the total to payButtonClicked, or
 * calls showRequiredConsentsDialog when a visible required consent fails validation. Replacing
 * availablePayments redraws the whole list.
 */
package com.mibemex.mobile.presentation.screen.basket.payment_type_selection

import android.content.Context
import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup

import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.model.available_payment_methods.AvailablePayment
import com.mibemex.mobile.data.api.model.available_payment_methods.AvailablePayment.PaymentType.ADVANCE
import com.mibemex.mobile.data.api.model.available_payment_methods.AvailablePayment.PaymentType.CYCLIC
import com.mibemex.mobile.data.api.model.available_payment_methods.AvailablePayment.PaymentType.ONE_TIME
import com.mibemex.mobile.data.api.model.available_payment_methods.Discount
import com.mibemex.mobile.presentation.common.utils.showOldPrice
import com.mibemex.mobile.presentation.common.utils.toPx
import com.mibemex.mobile.presentation.common.utils.validate
import com.mibemex.mobile.utils.getFormattedPrice

class PaymentTypeAdapter
(
    availablePayments: List<AvailablePayment>,
    private val context: Context,
    private val payButtonClicked: (totalPrice: Double) -> Unit,
    private val showRequiredConsentsDialog: () -> Unit,
) : RecyclerView.Adapter<PaymentTypeViewHolder>()
{

    // The setter stores the new list and calls notifyDataSetChanged, so every row rebinds and
    // nothing is diffed.
    var availablePayments = availablePayments
        set(value)
        {
            field = value
            notifyDataSetChanged()
        }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentTypeViewHolder
    {
        val view = LayoutInflater.from(context).inflate(R.layout.item_payment_type, parent, false)
        return PaymentTypeViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: PaymentTypeViewHolder, position: Int)
    {
        val availablePayment = availablePayments[position]
        // A missing total is shown and paid as 0.0.
        val totalPrice = availablePayment.totalPrice ?: 0.0

        setUpViewDependingOnPaymentType(viewHolder, availablePayment.paymentType, totalPrice)
        setUpDiscountSection(viewHolder, availablePayment.discount, totalPrice)

        // %1s inserts the formatted price string unchanged, followed by the currency text.
        viewHolder.priceText.text = String.format("%1s PLN", totalPrice.getFormattedPrice())
    }

    private fun setUpViewDependingOnPaymentType
    (
        viewHolder: PaymentTypeViewHolder,
        paymentType: String?,
        totalPrice: Double,
    )
    {

        // Types are compared by enum name. A null or unknown type matches no branch, so a recycled
        // view keeps the title, checkbox and button listener from its earlier bind.
        when
        {
            paymentType == CYCLIC.name ->
            {
                viewHolder.paymentTypeTitleText.text = context.getString(R.string.cyclic_payment)
                setUpPaymentAgreementCheck(viewHolder, R.string.registration_summary_agreement_cycle_payment)
                setUpPayButton(viewHolder, R.string.pay_cyclically, true, totalPrice)
            }

            paymentType == ONE_TIME.name ->
            {
                viewHolder.paymentTypeTitleText.text = context.getString(R.string.one_time_payment)
                setUpPaymentAgreementCheck(viewHolder, R.string.registration_summary_agreement_one_time_payment)
                setUpPayButton(viewHolder, R.string.pay_once, true, totalPrice)
            }

            paymentType == ADVANCE.name ->
            {
                viewHolder.paymentTypeTitleText.text = context.getString(R.string.in_advance_payment)
                // Advance payment hides the checkbox, and its button is set up without requiring
                // consent.
                viewHolder.paymentAgreementCheck.visibility = GONE
                setUpPayButton(viewHolder, R.string.pay_button_text, false, totalPrice)
            }
        }
    }

    private fun setUpPaymentAgreementCheck
    (
        viewHolder: PaymentTypeViewHolder,
        @StringRes textResId: Int,
    )
    {
        viewHolder.paymentAgreementCheck.text = context.getString(textResId)
        viewHolder.paymentAgreementCheck.visibility = VISIBLE
    }

    private fun setUpPayButton
    (
        viewHolder: PaymentTypeViewHolder,
        @StringRes textId: Int,
        consentRequired: Boolean,
        totalPrice: Double,
    )
    {
        viewHolder.payButton.text = viewHolder.payButton.context.getString(textId)
        // The listener captures this bind's total and consent flag, and each rebind replaces it.
        viewHolder.payButton.setOnClickListener {

            // Consent is checked only when it is required and the checkbox is shown; otherwise the
            // tap pays at once.
            if (consentRequired && viewHolder.paymentAgreementCheck.visibility == VISIBLE)
            {
                if (viewHolder.paymentAgreementCheck.validate()) payButtonClicked.invoke(totalPrice)
                else showRequiredConsentsDialog.invoke()
            }
            else payButtonClicked.invoke(totalPrice)
        }
    }

    private fun setUpDiscountSection(viewHolder: PaymentTypeViewHolder, discount: Discount?, totalPrice: Double)
    {
        // A discount whose exists is null counts as present; only an explicit false or a missing
        // discount hides the section.
        if (discount != null && discount.exists != false)
        {
            // With a discount the title has no bottom padding; without one it gets 16 converted by
            // toPx, which keeps the card spaced while the discount rows are hidden.
            viewHolder.paymentTypeTitleText.setPadding(0, 0, 0, 0)
            viewHolder.discountDescriptionText.text = discount.definition
            viewHolder.discountDescriptionText.visibility = VISIBLE
            viewHolder.discountValueLabelText.visibility = VISIBLE
            // A missing discount value counts as zero.
            val discountValue = discount.value ?: 0.0
            viewHolder.discountValueText.text = String.format("%1s PLN", discountValue.getFormattedPrice())
            viewHolder.discountValueText.visibility = VISIBLE
            // The old price is rebuilt as total plus discount; for example, a total of 90.0 and a
            // discount of 10.0 show an old price of 100.0.
            viewHolder.oldPriceText.showOldPrice(totalPrice + discountValue)
        }
        else
        {
            viewHolder.paymentTypeTitleText.setPadding(0, 0, 0, context.toPx(16))
            viewHolder.discountDescriptionText.visibility = GONE
            viewHolder.discountValueLabelText.visibility = GONE
            viewHolder.discountValueText.visibility = GONE
            viewHolder.oldPriceText.visibility = GONE
        }
    }

    override fun getItemCount(): Int
    {
        return availablePayments.size
    }
}
