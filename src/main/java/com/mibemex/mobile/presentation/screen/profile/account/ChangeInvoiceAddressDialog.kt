/*
 * A dialog for editing an invoice address. It fills its fields from an optional starting address,
 * checks email, phone and postal code when focus changes and again on the change button, and hands
 * a freshly built InvoiceAddress to positiveClickListener only when all three checks pass. While a
 * save runs, the owner calls setLoading: this swaps the button for a progress view and blocks
 * cancelling until loading is switched off.
 */
package com.mibemex.mobile.presentation.screen.profile.account

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.registration.InvoiceAddress
import com.mibemex.mobile.presentation.common.customviews.CustomEditText
import com.mibemex.mobile.presentation.common.utils.emailValidationPattern
import com.mibemex.mobile.presentation.common.utils.postalCodeValidationPattern
import com.mibemex.mobile.presentation.common.utils.setUpFocusBasedValidation
import com.mibemex.mobile.presentation.common.utils.validPhoneNumber
import kotlinx.android.synthetic.main.dialog_change_invoice.*

class ChangeInvoiceAddressDialog(
    context: Context,
    private val initInvoiceAddress: InvoiceAddress?
) : Dialog(context) {

    // Set only by setLoading; while it is true the cancel button does nothing.
    var isLocked: Boolean = false
    var positiveClickListener: ((InvoiceAddress) -> (Unit))? = null

    // Lazy so the field views are looked up on first use, which is in onCreate after
    // setContentView. Each pair maps a field to a check on its text. The phone check ignores the
    // string and asks the view itself.
    private val validationPairs: Set<Pair<CustomEditText, (String) -> (Boolean)>> by lazy {
        setOf(
            email to { str: String ->
                emailValidationPattern.matcher(str).let { matcher -> matcher.matches() }
            },
            phone to { phone.validPhoneNumber() },
            postal_code to { postalCodeValidationPattern.matcher(it).matches() },
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_change_invoice)
        window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
        }
        setUpFocusBasedValidation(validationPairs)
        cancel_button.setOnClickListener { if (!isLocked) dismiss() }
        change_button.setOnClickListener {
            // Every field is validated first so each one gets its state shown, because the all
            // check below stops at the first field that fails.
            validationPairs.forEach { it.first.validate(it.second) }
            if (validationPairs.all { (component, validator) ->
                    validator(component.text!!)
                }) positiveClickListener?.invoke(invoiceAddress)
        }
        // A null starting address leaves every field as the layout defines it.
        setInvoice(initInvoiceAddress)
    }

    private fun setInvoice(invoiceAddress: InvoiceAddress?) {
        invoiceAddress?.let { invoice ->
            name.text = invoice.name
            tax.text = invoice.taxId
            phone.text = invoice.phone
            city.text = invoice.city
            street.text = invoice.streetAddress
            house.text = invoice.houseNumber
            email.text = invoice.email
            postal_code.text = invoice.postalCode
        }
    }

    // Rebuilt from the current field text on each read, so the listener gets the values as they
    // are at click time.
    private val invoiceAddress: InvoiceAddress
        get() = InvoiceAddress(
            name = name.text,
            city = city.text,
            streetAddress = street.text,
            houseNumber = house.text,
            postalCode = postal_code.text,
            taxId = tax.text,
            phone = phone.text,
            email = email.text,
        )

    fun setLoading(value: Boolean = true) {
        // Loading starts only while the button is visible, so a second setLoading(true) changes
        // nothing. setLoading(false) always restores the unlocked state.
        if (value && change_button.visibility == View.VISIBLE) {
            isLocked = true
            progress.visibility = View.VISIBLE
            setCancelable(false)
            change_button.visibility = View.INVISIBLE
        } else if (!value) {
            setCancelable(true)
            isLocked = false
            progress.visibility = View.INVISIBLE
            change_button.visibility = View.VISIBLE
        }
    }
}
