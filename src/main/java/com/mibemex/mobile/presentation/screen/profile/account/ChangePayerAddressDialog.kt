/*
 * Shows a form for editing a payer address, pre-filled from the address passed in. The change
 * button validates the email, phone and postal code fields. Only when all three pass does it build
 * a PayerAddress from the current field texts and hand it to positiveClickListener. The caller
 * should call setLoading(true) while its request runs and setLoading(false) when it ends; isLocked
 * and cancelability keep the dialog open meanwhile.
 */
package com.mibemex.mobile.presentation.screen.profile.account

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup.LayoutParams
import android.view.Window
import android.widget.Button
import android.widget.ProgressBar
import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.registration.PayerAddress
import com.mibemex.mobile.presentation.common.customviews.CustomEditText
import com.mibemex.mobile.presentation.common.utils.emailValidationPattern
import com.mibemex.mobile.presentation.common.utils.postalCodeValidationPattern
import com.mibemex.mobile.presentation.common.utils.setUpFocusBasedValidation
import com.mibemex.mobile.presentation.common.utils.validPhoneNumber

class ChangePayerAddressDialog(context: Context, private val initPayerAddress: PayerAddress?) : Dialog(context) {

    /**
     * Set by setLoading; while true the cancel button does nothing.
     */
    var isLocked = false
    /**
     * Receives the entered address only after every rule passes; if unset, a valid submit has no
     * effect.
     */
    var positiveClickListener: ((PayerAddress) -> Unit)? = null

    /**
     * Lazy so the view lookups run on first use, which in onCreate comes after setContentView has
     * inflated the layout. Each pair links a field to its rule; the phone rule ignores the passed
     * text and checks the phone view itself.
     */
    private val validationPairs by lazy {
        setOf<Pair<CustomEditText, (String) -> Boolean>>(
            Pair(findViewById(R.id.email), { text -> emailValidationPattern.matcher(text).matches() }),
            Pair(findViewById(R.id.phone), { _ -> findViewById<CustomEditText>(R.id.phone).validPhoneNumber() }),
            Pair(findViewById(R.id.postal_code), { text -> postalCodeValidationPattern.matcher(text).matches() })
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_change_payer)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)

        setUpFocusBasedValidation(validationPairs)

        findViewById<Button>(R.id.cancel_button).setOnClickListener {
            if (!isLocked) {
                dismiss()
            }
        }
        findViewById<Button>(R.id.change_button).setOnClickListener {
            // Runs validate on every field first so each invalid one shows its state, instead of
            // stopping at the first failure.
            validationPairs.forEach { it.first.validate(it.second) }
            if (validationPairs.all { it.second(it.first.text!!) }) {
                positiveClickListener?.invoke(payerAddress)
            }
        }
        // Filled last, once the layout and listeners exist; a null address leaves the fields as
        // inflated.
        setPayerAddress(initPayerAddress)
    }

    private fun setPayerAddress(data: PayerAddress?) {
        data?.apply {
            // Only the name is skipped when null; the other fields are assigned whatever the
            // address holds, null included.
            name?.let { (findViewById<CustomEditText>(R.id.name_text)).text = it }
            (findViewById<CustomEditText>(R.id.phone)).text = phone
            (findViewById<CustomEditText>(R.id.city)).text = city
            (findViewById<CustomEditText>(R.id.street)).text = streetAddress
            (findViewById<CustomEditText>(R.id.house)).text = houseNumber
            (findViewById<CustomEditText>(R.id.email)).text = email
            (findViewById<CustomEditText>(R.id.postal_code)).text = postalCode
        }
    }

    /**
     * Rebuilt from the fields on every read, so it holds what is typed at the moment of the click.
     */
    private val payerAddress: PayerAddress
        get() = PayerAddress(
            name = findViewById<CustomEditText>(R.id.name_text).text,
            phone = findViewById<CustomEditText>(R.id.phone).text,
            city = findViewById<CustomEditText>(R.id.city).text,
            streetAddress = findViewById<CustomEditText>(R.id.street).text,
            houseNumber = findViewById<CustomEditText>(R.id.house).text,
            email = findViewById<CustomEditText>(R.id.email).text,
            postalCode = findViewById<CustomEditText>(R.id.postal_code).text,
        )

    fun setLoading(value: Boolean = true) {
        // Locks only while the change button is still visible, so a second setLoading(true) does
        // nothing; setLoading(false) always restores the button and cancelability.
        if (value && findViewById<Button>(R.id.change_button).visibility == VISIBLE) {
            isLocked = true
            findViewById<ProgressBar>(R.id.progress).visibility = VISIBLE
            setCancelable(false)
            findViewById<Button>(R.id.change_button).visibility = INVISIBLE
        } else if (!value) {
            setCancelable(true)
            isLocked = false
            findViewById<ProgressBar>(R.id.progress).visibility = INVISIBLE
            findViewById<Button>(R.id.change_button).visibility = VISIBLE
        }
    }
}
