/*
 * Extension functions that wire validation into form fields and show the result on screen.
 * Focus-loss and after-text-change listeners are attached by the setup functions, and those
 * listeners call the validate overloads, which show or hide error messages and return whether the
 * field passed. Focus listeners are set with setOnFocusChangeListener, which replaces any earlier
 * one, so the last setup call on a field decides what runs on blur. Text watchers are added, so
 * they accumulate.
 */
package com.mibemex.mobile.presentation.common.utils

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.core.content.ContextCompat
import com.mibemex.mobile.R
import com.mibemex.mobile.presentation.common.customviews.CustomEditText
import com.mibemex.mobile.presentation.common.customviews.ExtendedTextInputLayout
import com.mibemex.mobile.presentation.common.customviews.SelectInputLayout
import com.google.android.material.textfield.TextInputLayout

private val fieldValidationErrorMessageResId = R.string.edit_account_invalid_data_form

private val validEmailFormatCondition: (String?) -> Boolean =
    { email -> !email.isNullOrBlank() && emailValidationPattern.matcher(email).matches() }

/**
 * Returns false when the view has no check_box child, as well as when the box is unchecked.
 */
fun View.validateCustomCheckBox() = findViewById<CheckBox>(R.id.check_box)?.validate() == true

fun View.resetCustomCheckBoxTintList() {
    findViewById<CheckBox>(R.id.check_box)?.resetButtonTintList()
}

fun CheckBox.validateOnCheck() {
    setOnCheckedChangeListener { _, _ -> validate() }
}

/**
 * Shows a warning tint while unchecked and the normal tint once checked, then returns the checked
 * state.
 */
fun CheckBox.validate(): Boolean {
    val tintListColorResource = if (isChecked) {
        R.color.checkbox_tint
    } else {
        R.color.checkbox_validation_tint
    }
    buttonTintList = ContextCompat.getColorStateList(context, tintListColorResource)

    return isChecked
}

fun CheckBox.resetButtonTintList() {
    buttonTintList = ContextCompat.getColorStateList(context, R.color.checkbox_tint)
}

/**
 * A fixed length of 9 is required. For example, "123456789" with code "+48" passes, but code "48"
 * fails because it lacks the plus sign.
 */
fun CustomEditText.validPhoneNumber(): Boolean {
    val phoneCode = findViewById<EditText>(R.id.phone_code_text).text.toString()
    val phone = findViewById<EditText>(R.id.edit_text).text.toString()
    return phone.length == 9 && phoneCode.isNotEmpty() && phoneCode.startsWith("+")
}

/**
 * When a field loses focus, an empty field gets the empty-field message, and any other field is
 * checked with its paired condition. Typing hides the error again until the next blur.
 */
fun setUpFocusBasedValidation(
    validationPairs: Set<Pair<CustomEditText, (String) -> Boolean>>
) {
    validationPairs.forEach {
        it.first.registerOnFocusChangeListener { _, isFocused ->
            if (!isFocused) {
                if (it.first.text.isNullOrEmpty()) {
                    it.first.validate({ text -> text.isNotEmpty() }, R.string.empty_field_message)
                } else {
                    it.first.validate(it.second, fieldValidationErrorMessageResId)
                }
            }
        }
        it.first.onTextChangeListener = { _ ->
            it.first.hideErrorContainer()
        }
    }
}

/**
 * Each field is revalidated both on blur and after every text change.
 */
fun validate(fields: Array<ExtendedTextInputLayout>) {
    fields.forEach { field ->
        field.getOnFocusLost { field.validate() }
        field.findViewById<EditText>(R.id.edit_text)?.getAfterTextChangedCallback {
            field.validate()
        }
    }
}

/**
 * Despite its name, this runs the full validate on each text change, not only an emptiness check.
 */
private fun ExtendedTextInputLayout.checkIfNotEmptyAfterTextChanged() {
    this.findViewById<TextInputLayout>(R.id.input_layout)
        ?.findViewById<EditText>(R.id.edit_text)?.getAfterTextChangedCallback {
            this.validate()
        }
}

/**
 * Focus handlers are registered in both directions, so leaving either field re-runs the match
 * check once that field's own format is valid.
 */
fun validateEmails(
    firstInput: ExtendedTextInputLayout,
    secondInput: ExtendedTextInputLayout
) {
    firstInput.checkIfNotEmptyAfterTextChanged()
    secondInput.checkIfNotEmptyAfterTextChanged()
    validateEmailsOnFocusChange(firstInput, secondInput)
    validateEmailsOnFocusChange(secondInput, firstInput)
}

private fun validateEmailsOnFocusChange(
    emailInput: ExtendedTextInputLayout,
    emailConfirmationInput: ExtendedTextInputLayout
) {
    emailInput.getOnFocusLost {
        if (emailInput.validate(validEmailFormatCondition)) {
            compareInputs(emailInput, emailConfirmationInput, R.string.emails_do_not_match)
        }
    }
}

/**
 * A null clubName counts as no selection and shows the layout's error.
 */
fun SelectInputLayout.validate(clubName: String?): Boolean {
    return if (clubName == null) {
        setError()
        false
    } else {
        this.removeError()
        true
    }
}

fun ExtendedTextInputLayout.validatePhoneNumber() {
    this.checkIfNotEmptyAfterTextChanged()
    getOnFocusLost { validateFullPhoneNumber() }
    // The phone-code sub-layout gets its own blur handler, so leaving either part re-checks the
    // whole number.
    findViewById<TextInputLayout>(R.id.phone_code_layout)?.getOnFocusLost { validateFullPhoneNumber() }
}

/**
 * The lambda ignores the text passed to it and reads the code and number directly. A code of one
 * character, such as a lone "+", fails the length > 1 check.
 */
fun ExtendedTextInputLayout.validateFullPhoneNumber(): Boolean {
    return validate {
        val phoneCodeText = getPhoneNumberCode()
        val phoneNumberText = getPhoneNumber()

        phoneNumberValidationPattern.matcher(phoneNumberText).matches() && phoneCodeText.length > 1
    }
}

private fun TextInputLayout.getOnFocusLost(onFocusLost: () -> Unit) {
    this.editText?.setOnFocusChangeListener { _, hasFocus ->
        if (!hasFocus) {
            onFocusLost()
        }
    }
}

private fun ExtendedTextInputLayout.getOnFocusLost(onFocusLost: () -> Unit) {
    this.findViewById<TextInputLayout>(R.id.input_layout)
        ?.findViewById<EditText>(R.id.edit_text)?.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                onFocusLost()
            }
        }
}

private fun EditText.getAfterTextChangedCallback(onAfterTextChanged: () -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            onAfterTextChanged()
        }
    })
}

/**
 * Both format checks run before combining, so both fields show their errors, not only the first
 * one that fails.
 */
fun validateEmailsOnFormSubmit(
    firstInput: ExtendedTextInputLayout,
    secondInput: ExtendedTextInputLayout
): Boolean {
    val primaryEmailIsValid = firstInput.validate(validEmailFormatCondition)
    val repeatEmailIsValid = secondInput.validate(validEmailFormatCondition)

    val emailInputsMatch: Boolean = if (primaryEmailIsValid && repeatEmailIsValid) {
        val matchErrorMessage = R.string.emails_do_not_match
        compareInputs(firstInput, secondInput, matchErrorMessage)
    } else {
        false
    }

    return primaryEmailIsValid && repeatEmailIsValid && emailInputsMatch
}

/**
 * The same mismatch message is shown on both fields, and a match clears both. An empty first input
 * is handed to validate, which shows the empty-field message, and the result is false.
 */
private fun compareInputs(
    input1: ExtendedTextInputLayout,
    input2: ExtendedTextInputLayout,
    errorMessage: Int
): Boolean {
    return if (!input1.text.isEmpty()) {
        if (input1.text == input2.text) {
            input1.hideErrorMessage()
            input2.hideErrorMessage()
            true
        } else {
            input1.showErrorContainer(errorMessage)
            input2.showErrorContainer(errorMessage)

            false
        }
    } else {
        input1.validate()
        false
    }
}

fun ExtendedTextInputLayout.validateSportCardNumberOnChange(length: Int) {
    checkIfNotEmptyAfterTextChanged()
    getOnFocusLost { validateSportCardLength(length) }
}

fun ExtendedTextInputLayout.validateOnChange() {
    checkIfNotEmptyAfterTextChanged()
    getOnFocusLost { validate() }
}

/**
 * For example, with length 8, the text "1234567" has 7 characters and fails.
 */
fun ExtendedTextInputLayout.validateSportCardLength(length: Int): Boolean {
    return validate { text -> text?.length == length }
}

/**
 * Blank text is rejected before the condition runs, so the condition never sees blank input. With
 * no condition, any non-blank text passes. For example, "   " gets the empty-field message, while
 * "abc" with the email condition gets the invalid-data message.
 */
fun ExtendedTextInputLayout.validate(validationCondition: ((String?) -> Boolean)? = null): Boolean {
    val text = this.text
    return if (text.isBlank()) {
        showErrorMessage(R.string.empty_field_message)
        false
    } else if (validationCondition?.invoke(text) == false) {
        showErrorMessage(fieldValidationErrorMessageResId)
        false
    } else {
        hideErrorMessage()
        true
    }
}
