package com.mibemex.mobile.ratemodule.ui

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.res.ResourcesCompat
import com.mibemex.mobile.utils.TypefaceSpan

/**
 * A plain alert dialog with up to three buttons. A button without text is left out. A button
 * press runs its callback and closes the dialog; a back press or outside touch runs
 * onDismissPressed instead, unless onlyExplicitDimiss allows closing through the buttons only.
 */
class DefaultRateDialog(
    context: Context,
    onlyExplicitDimiss: Boolean,
    background: Drawable?,
    font: Int?,
    titleTextColor: Int?,
    titleText: CharSequence?,
    messageColor: Int?,
    messageText: CharSequence?,
    positiveButtonColor: Int?,
    positiveButtonText: CharSequence?,
    onPositivePressed: (() -> Unit)?,
    negativeButtonColor: Int?,
    negativeButtonText: CharSequence?,
    onNegativePressed: (() -> Unit)?,
    neutralButtonColor: Int?,
    neutralButtonText: CharSequence?,
    onNeutralPressed: (() -> Unit)?,
    onDismissPressed: (() -> Unit)?
) : AlertDialog(context) {

    private val typeface: Typeface? = font?.let { ResourcesCompat.getFont(context, it) }

    init {
        setTitle(titleText?.styled(titleTextColor))
        messageText?.let { setMessage(it.styled(messageColor)) }
        addButton(BUTTON_POSITIVE, positiveButtonText, onPositivePressed)
        addButton(BUTTON_NEGATIVE, negativeButtonText, onNegativePressed)
        addButton(BUTTON_NEUTRAL, neutralButtonText, onNeutralPressed)

        setCancelable(!onlyExplicitDimiss)
        setCanceledOnTouchOutside(!onlyExplicitDimiss)
        setOnCancelListener { onDismissPressed?.invoke() }
        background?.let { window?.setBackgroundDrawable(it) }

        // Buttons exist only once the dialog is shown, so their look is set then.
        setOnShowListener {
            styleButton(BUTTON_POSITIVE, positiveButtonColor)
            styleButton(BUTTON_NEGATIVE, negativeButtonColor)
            styleButton(BUTTON_NEUTRAL, neutralButtonColor)
        }
    }

    private fun addButton(which: Int, text: CharSequence?, onPressed: (() -> Unit)?) {
        text ?: return
        setButton(which, text) { _: DialogInterface, _: Int -> onPressed?.invoke() }
    }

    private fun styleButton(which: Int, color: Int?) {
        getButton(which)?.apply {
            color?.let { setTextColor(it) }
            this@DefaultRateDialog.typeface?.let { typeface = it }
        }
    }

    private fun CharSequence.styled(color: Int?): CharSequence = SpannableString(this).apply {
        color?.let { setSpan(ForegroundColorSpan(it), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        typeface?.let { setSpan(TypefaceSpan(it), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
    }
}
