/*
 * Shows a modal form for the current password, a new password and its confirmation, checks all
 * three locally, and passes the old and new text to positiveClickListener only when every check
 * passes. The caller drives the request state. It calls setLoading while the request runs, which
 * swaps the change button for a progress bar and blocks cancelling. On failure it calls showError,
 * which restores the button and marks fields invalid. isLocked is the flag shared between those
 * two calls and the cancel button.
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
import android.widget.Button
import android.widget.ProgressBar
import com.mibemex.mobile.R
import com.mibemex.mobile.presentation.common.customviews.CustomEditText
import com.mibemex.mobile.presentation.common.customviews.ValidationError
import com.mibemex.mobile.presentation.common.customviews.validateNewPassword

class ChangePasswordDialog(context: Context) : Dialog(context) {

    /**
     * Set to true only by setLoading and back to false only by showError. While it is true, the
     * cancel button ignores taps.
     */
    var isLocked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_change_password)
        setUpPasswordFields()
        // Removes the default window background, then sizes the window to full width and content
        // height and centres it.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
        findViewById<Button>(R.id.cancel_button).setOnClickListener {
            if (!isLocked) {
                dismiss()
            }
        }
        // A successful tap neither dismisses nor locks the dialog; the caller must call setLoading
        // itself. If positiveClickListener is null, a valid tap does nothing.
        findViewById<Button>(R.id.change_button).setOnClickListener {
            if (validate()) {
                positiveClickListener?.invoke(
                    findViewById<CustomEditText>(R.id.old_password).text!!,
                    findViewById<CustomEditText>(R.id.new_password).text!!
                )
            }
        }

    }

    private fun setUpPasswordFields() {
        findViewById<CustomEditText>(R.id.old_password).setUpPasswordInput(isActiveField = true)
        findViewById<CustomEditText>(R.id.new_password).setUpPasswordInput()
        findViewById<CustomEditText>(R.id.confirm_password).setUpPasswordInput()
    }

    /**
     * Every field goes through the same validateNewPassword check. The three when blocks all run,
     * with no early return, so each field shows its own error or success state at once rather than
     * only the first failure.
     */
    private fun validate(): Boolean {
        val newPasswordChecked = when (validateNewPassword(
            findViewById<CustomEditText>(R.id.new_password).text!!
        )) {
            ValidationError.TOO_SHORT_PASSWORD -> {
                findViewById<CustomEditText>(R.id.new_password)
                    .validate({ false }, R.string.validation_error_too_short_password)
                false
            }
            ValidationError.NEW_PASSWORD_INCORRECT_CHARS -> {
                findViewById<CustomEditText>(R.id.new_password)
                    .validate({ false }, R.string.validation_error_incorrect_chars_password)
                false
            }
            else -> {
                findViewById<CustomEditText>(R.id.new_password).validate({ true })
                true
            }
        }
        val oldPasswordChecked = when (validateNewPassword(
            findViewById<CustomEditText>(R.id.old_password).text!!
        )) {
            ValidationError.TOO_SHORT_PASSWORD -> {
                findViewById<CustomEditText>(R.id.old_password)
                    .validate({ false }, R.string.validation_error_too_short_password)
                false
            }
            ValidationError.NEW_PASSWORD_INCORRECT_CHARS -> {
                findViewById<CustomEditText>(R.id.old_password)
                    .validate({ false }, R.string.validation_error_incorrect_chars_password)
                false
            }
            else -> {
                findViewById<CustomEditText>(R.id.old_password).validate({ true })
                true
            }
        }
        val confirmPasswordChecked = when (validateNewPassword(
            findViewById<CustomEditText>(R.id.confirm_password).text!!
        )) {
            ValidationError.TOO_SHORT_PASSWORD -> {
                findViewById<CustomEditText>(R.id.confirm_password)
                    .validate({ false }, R.string.validation_error_too_short_password)
                false
            }
            ValidationError.NEW_PASSWORD_INCORRECT_CHARS -> {
                findViewById<CustomEditText>(R.id.confirm_password)
                    .validate({ false }, R.string.validation_error_incorrect_chars_password)
                false
            }
            else -> {
                findViewById<CustomEditText>(R.id.confirm_password).validate({ true })
                true
            }
        }

        // The mismatch test runs only when all three fields pass on their own. It then overwrites
        // the success states set above on the new and confirm fields. For example, if new is
        // "abcdefgh" and confirm is "abcdefgi" and both pass, both fields get the not-fit error
        // and the result is false. Otherwise the result is just the three individual checks.
        return if (oldPasswordChecked && newPasswordChecked && confirmPasswordChecked && findViewById<CustomEditText>(
                R.id.new_password
            ).text != findViewById<CustomEditText>(R.id.confirm_password).text
        ) {
            findViewById<CustomEditText>(R.id.new_password)
                .validate({ false }, R.string.validation_error_passwords_not_fit)
            findViewById<CustomEditText>(R.id.confirm_password)
                .validate({ false }, R.string.validation_error_passwords_not_fit)
            false
        } else oldPasswordChecked && newPasswordChecked && confirmPasswordChecked
    }

    /**
     * Undoes setLoading: cancelling works again, the spinner hides and the change button returns.
     * With the defaults all three fields are marked invalid. Passing showOldState = false leaves
     * the old field's current state untouched.
     */
    fun showError(showOldState: Boolean = true, showNewState: Boolean = true) {
        setCancelable(true)
        isLocked = false
        findViewById<ProgressBar>(R.id.progress).visibility = View.INVISIBLE
        findViewById<Button>(R.id.change_button).visibility = View.VISIBLE
        if (showOldState) {
            findViewById<CustomEditText>(R.id.old_password)
                .validate({ false }, R.string.validation_error_invalid_password)
        }
        if (showNewState) {
            findViewById<CustomEditText>(R.id.new_password)
                .validate({ false }, R.string.validation_error_invalid_password)
            findViewById<CustomEditText>(R.id.confirm_password)
                .validate({ false }, R.string.validation_error_invalid_password)
        }
    }

    /**
     * The visibility guard makes a repeated call a no-op while loading is already shown.
     * setCancelable(false) stops the back key from cancelling the dialog during the request.
     */
    fun setLoading() {
        if (findViewById<Button>(R.id.change_button).visibility == View.VISIBLE) {
            isLocked = true
            findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
            setCancelable(false)
            findViewById<Button>(R.id.change_button).visibility = View.INVISIBLE
        }
    }
    /**
     * Receives the old and new password text; the confirmation is not passed because validate has
     * already required it to equal the new one.
     */
    var positiveClickListener: (( oldPassword: String, newPassword: String) -> Unit)? = null

}
