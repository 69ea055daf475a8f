/*
 * Builds and shows the app's pop-up dialogs: plain and HTML info messages, confirmations, a
 * consent text, an entrance PIN bottom sheet and an additional-product offer form. Most of them
 * inflate a layout through createDialogView and hand it to createAndShowAlertDialog, which shows
 * the dialog at once and returns it. Text and click listeners are set only after that call returns
 * a non-null dialog, so a null result skips all setup. In the AlertDialog-based functions, each
 * button handler dismisses the dialog before calling the caller's callback.
 */
package com.mibemex.mobile.presentation.common.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.product.City
import com.mibemex.mobile.data.entity.product.ProductOffer
import com.mibemex.mobile.presentation.common.customviews.CitySpinner
import com.mibemex.mobile.utils.getFormattedPrice
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Shows a MaterialDialog in place of the inflated layouts. When isHtml is true, links in the
 * message are coloured blue and each click is passed to lnkClickCallback.
 */
fun Context.showMaterialInfoDialog(
    iconResId: Int? = null,
    titleResId: Int? = null,
    messageResId: Int? = null,
    message: String = "",
    positiveButtonTextId: Int = android.R.string.ok,
    positiveButtonClickCallback: (() -> Unit)? = null,
    negativeButtonTextId: Int? = null,
    negativeButtonClickCallback: (() -> Unit)? = null,
    lnkClickCallback: ((String) -> Unit)? = null,
    dismissCallback: () -> Unit = { },
    cancelable: Boolean = true,
    isHtml: Boolean = false
) {
    MaterialDialog(this).apply {
        iconResId?.let {
            icon(it)
        }
        titleResId?.let {
            title(it)
        }
        // messageResId takes precedence, and the message string is used only when messageResId is
        // null. With neither given, the dialog shows an empty message.
        messageResId?.let {
            message(it) {
                if (isHtml) {
                    messageTextView.setLinkTextColor(ContextCompat.getColor(context, R.color.blue))
                    // With a resource message, a link click runs the callback and then closes the
                    // dialog. The plain-string branch below leaves it open.
                    html { link ->
                        lnkClickCallback?.invoke(link)
                        dismiss()
                    }
                }
            }
        } ?: run {
            message(text = message) {
                if (isHtml) {
                    messageTextView.setLinkTextColor(ContextCompat.getColor(context, R.color.blue))
                    // Link clicks in a plain text message keep the dialog open
                    html { link ->
                        lnkClickCallback?.invoke(link)
                    }
                }
            }

        }
        // The caller's callback runs before dismiss(), so dismissCallback always follows
        // positiveButtonClickCallback.
        positiveButton(positiveButtonTextId) {
            positiveButtonClickCallback?.invoke()
            dismiss()
        }
        negativeButtonTextId?.let {
            negativeButton(it) {
                negativeButtonClickCallback?.invoke()
                dismiss()
            }
        }
        // Runs on every way the dialog closes: either button, a link click in a resource message,
        // or a user cancel when cancelable is true.
        setOnDismissListener {
            dismissCallback()
        }
        cancelable(cancelable)

    }.show()
}

/**
 * Resolves the resource to a string and delegates to the String overload. isHtmlMessage,
 * cancelable, the link colour and the button text keep that overload's defaults.
 */
@SuppressLint("RestrictedApi")
fun Context.showInfoDialog(
    container: View,
    messageResId: Int = R.string.all_consent_required,
    okButtonClickCallback: () -> Unit = { },
    showCancelButton: Boolean = false
) {
    showInfoDialog(
        container,
        getString(messageResId),
        showCancelButton = showCancelButton,
        okButtonClickCallback = okButtonClickCallback
    )
}

@SuppressLint("RestrictedApi")
fun Context.showInfoDialog(
    container: View,
    message: String,
    isHtmlMessage: Boolean = false,
    showCancelButton: Boolean = false,
    cancelable: Boolean = true,
    textColorLinkResId: Int = R.color.blue,
    okButtonTextResId: Int = R.string.ok,
    okButtonClickCallback: () -> Unit = { },
    dismissCallback: () -> Unit = { },
) {
    // The link colour is applied before the dialog exists, so it also holds for HTML text set
    // later.
    val dialogView = createDialogView(container, R.layout.info_dialog)
    dialogView.findViewById<TextView>(R.id.message_text)
        .setLinkTextColor(ContextCompat.getColor(dialogView.context, textColorLinkResId))

    // The dialog is already on screen when this returns, and its content is filled in below.
    val alertDialog =
        createAndShowAlertDialog(dialogView, cancelable = cancelable)

    // A null here means the Context is a finishing Activity or showing failed. The inflated view
    // is then discarded with no listeners attached.
    alertDialog?.let {
        if (isHtmlMessage) {
            dialogView.findViewById<TextView>(R.id.message_text).text = getFormattedHtml(message)
        } else {
            dialogView.findViewById<TextView>(R.id.message_text).text = message
        }
        // Without this movement method, links in the message would be displayed but would not
        // respond to taps.
        dialogView.findViewById<TextView>(R.id.message_text).movementMethod =
            LinkMovementMethod.getInstance()

        dialogView.findViewById<Button>(R.id.ok_button).apply {
            text = getString(okButtonTextResId)
            setOnClickListener {
                alertDialog.dismiss()
                okButtonClickCallback()
            }
        }
        // The cancel button is made visible only here. Its click just dismisses, so only
        // dismissCallback reacts to it.
        if (showCancelButton) {
            dialogView.findViewById<Button>(R.id.cancel_button).apply {
                setOnClickListener {
                    alertDialog.dismiss()
                }
                visibility = View.VISIBLE
            }
        }
        alertDialog.setOnDismissListener {
            dismissCallback()
        }
    }
}

/**
 * Unlike the Context overloads, this one reports user cancellation separately.
 * onDialogCancelledCallback fires on back or outside-touch cancel, not on the OK button.
 */
fun Activity.showInfoDialog(
    container: View,
    messageResId: Int = R.string.all_consent_required,
    onDialogCancelledCallback: (() -> Unit)?,
    onlyExplicitlyCloseable: Boolean,
    okButtonClickCallback: () -> Unit = { }
) {
    val dialogView = createDialogView(container, R.layout.info_dialog)

    val alertDialog = createAndShowAlertDialog(dialogView)

    alertDialog?.let {
        // Overrides the cancelable = true that the helper applied before showing. With
        // onlyExplicitlyCloseable true, only the OK button closes the dialog.
        it.setCancelable(!onlyExplicitlyCloseable)
        dialogView.findViewById<TextView>(R.id.message_text).text =
            getString(messageResId)
        dialogView.findViewById<Button>(R.id.ok_button).setOnClickListener {
            alertDialog.dismiss()
            okButtonClickCallback()
        }
        // dismiss() from the OK button does not trigger this listener; only a cancel does.
        alertDialog.setOnCancelListener { onDialogCancelledCallback?.invoke() }
    }
}

/**
 * The view lookups are null-safe, so a layout missing pin_text or ok_button still shows the sheet,
 * just without that text or handler.
 */
fun Context.showEntrancePinBottomSheetDialog(entryPin: String) {
    val bottomSheetDialog = BottomSheetDialog(this)
    bottomSheetDialog.setContentView(R.layout.bottom_sheet_entrance_pin)
    bottomSheetDialog.findViewById<TextView>(R.id.pin_text)?.text = entryPin
    bottomSheetDialog.findViewById<Button>(R.id.ok_button)?.setOnClickListener {
        bottomSheetDialog.dismiss()
    }
    bottomSheetDialog.show()
}

/**
 * Defaults to non-cancelable, so the user has to choose one of the two buttons. Each button closes
 * the dialog and then calls its own callback.
 */
fun Activity.showConfirmationDialog(
    container: View,
    messageResId: Int,
    agreeButtonClickCallback: () -> Unit,
    disagreeButtonClickCallback: () -> Unit,
    onlyExplicitlyCloseable: Boolean = true
) {
    val dialogView = createDialogView(container, R.layout.dialog_simple_confirmation)

    val alertDialog = createAndShowAlertDialog(dialogView)

    alertDialog?.let {
        it.setCancelable(!onlyExplicitlyCloseable)
        dialogView.findViewById<TextView>(R.id.message_text).text =
            getString(messageResId)

        dialogView.findViewById<Button>(R.id.agree_button).apply {
            setOnClickListener {
                alertDialog.dismiss()
                agreeButtonClickCallback()

            }
        }
        dialogView.findViewById<Button>(R.id.disagree_button).apply {
            setOnClickListener {
                alertDialog.dismiss()
                disagreeButtonClickCallback()
            }
        }

    }
}

fun Activity.showEmptyBasketDialog(
    container: View
) {
    // Resolves to the Context overload that takes a resource id, because the Activity overload has
    // no defaults for its callback and flag.
    showInfoDialog(container, R.string.empty_basket)
}

/**
 * Inflates with the container's content view as parent only for layout parameters. attachToRoot is
 * false because the AlertDialog takes ownership through setView.
 */
private fun createDialogView(
    container: View,
    dialogResId: Int
): View {
    val root = container.findViewById<ViewGroup>(android.R.id.content)
    return LayoutInflater.from(container.context).inflate(dialogResId, root, false)
}


/**
 * Returns null when the Context is a finishing Activity or when building or showing throws.
 * Callers rely on this null to skip wiring the view.
 */
private fun Context.createAndShowAlertDialog(dialogView: View, cancelable: Boolean = true) =
    if ((this is Activity) && (this.isFinishing)) {
        //Do nothing
        null
    } else {
        try {
            AlertDialog.Builder(this).create().apply {
                setView(dialogView)
                setCancelable(cancelable)
                show()
            }
        } catch (ex: Exception) {
            // The exception is logged and swallowed, so callers see only a missing dialog and no
            // error.
            Log.e("DialogUtils", ex.localizedMessage, ex)
            null
        }
    }

/**
 * Shows an offer summary with a rule checkbox and an optional city picker. nextButtonClicked
 * receives the chosen City, or null when the offer lists no cities.
 */
fun Activity.showAdditionalProductOfferSummaryDialog(
    container: View,
    offer: ProductOffer,
    nextButtonClicked: (City?) -> Unit,
) {
    val dialogView = createDialogView(container, R.layout.dialog_additional_product)

    val alertDialog = createAndShowAlertDialog(dialogView)

    alertDialog?.let {
        dialogView.apply {
            findViewById<TextView>(R.id.header_text_view).text = offer.name

            findViewById<TextView>(R.id.sub_header_text_view).text =
                context.getString(if (offer.cyclic == true) R.string.monthly else R.string.once)

            // With no gross price, the price view keeps whatever text the layout supplies.
            offer.gross?.let { price ->
                findViewById<TextView>(R.id.price_text_view).text =
                    String.format("%1s PLN", price.getFormattedPrice())
            }

            offer.cities.let { cities ->
                if (cities.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.voucher_info_text).visibility =
                        View.GONE
                    findViewById<CitySpinner>(R.id.city_spinner).visibility =
                        View.GONE
                } else {
                    findViewById<CitySpinner>(R.id.city_spinner).setSpinnerValues(cities) { it.name }

                    // Preselects the offer's stored city so a returning user sees their earlier
                    // choice.
                    offer.voucherRealizationCity?.let { city ->
                        findViewById<CitySpinner>(R.id.city_spinner).setSelectedItem(city)
                    }
                }
            }

            findViewById<TextView>(R.id.description).text = offer.longDescription
            findViewById<CheckBox>(R.id.rule_check_box).validateOnCheck()

            // Keeps the error line in step with the checkbox. INVISIBLE rather than GONE keeps the
            // layout from shifting.
            findViewById<CheckBox>(R.id.rule_check_box).setOnCheckedChangeListener { _, checked ->
                if (checked) {
                    findViewById<TextView>(R.id.error_info_text).visibility =
                        View.INVISIBLE
                } else {
                    findViewById<TextView>(R.id.error_info_text).visibility =
                        View.VISIBLE
                }
            }

            handleNextButtonClick(
                this,
                alertDialog,
                offer.cities,
                nextButtonClicked
            )
            handleBackButtonClick(this, alertDialog)
        }
    }
}

private fun handleBackButtonClick(
    view: View,
    alertDialog: AlertDialog
) {
    view.findViewById<Button>(R.id.back_button).setOnClickListener {
        alertDialog.dismiss()
    }
}

/**
 * Both validate() calls run before any check so each control can show its own state. The dialog
 * closes only when the rule box is checked and either no cities exist or one is selected. For
 * example, with cities [A, B], a checked box and no selection, the error shows and the dialog
 * stays open.
 */
private fun handleNextButtonClick(
    view: View,
    alertDialog: AlertDialog,
    cities: List<City>?,
    nextButtonClicked: (City?) -> Unit
) {
    view.findViewById<Button>(R.id.next_button).apply {
        setOnClickListener {
            view.findViewById<CheckBox>(R.id.rule_check_box).validate()
            view.findViewById<CitySpinner>(R.id.city_spinner).validate()

            if (view.findViewById<CheckBox>(R.id.rule_check_box).isChecked) {
                // A city has to be picked only when the offer lists cities
                if (cities.isNullOrEmpty() || view.findViewById<CitySpinner>(R.id.city_spinner).itemSelected) {

                    alertDialog.dismiss()
                    // Matches the spinner's value against city names, taking the first match when
                    // names repeat. With a null list the result is null.
                    val selectedCity = cities?.find {
                        it.name == view.findViewById<CitySpinner>(R.id.city_spinner).value
                    }
                    nextButtonClicked(selectedCity)
                    view.findViewById<TextView>(R.id.error_info_text).visibility =
                        View.INVISIBLE
                    return@setOnClickListener
                }
            }
            // Reached when the rule box is unchecked or a required city is missing.
            view.findViewById<TextView>(R.id.error_info_text).visibility =
                View.VISIBLE
        }
    }
}

/**
 * Shows a header with HTML content. Its only button closes the dialog, and there is no callback.
 */
@SuppressLint("RestrictedApi")
fun Context.showConsentDialog(
    container: View,
    header: String,
    htmlContent: String
) {
    val dialogView =
        createDialogView(container, R.layout.dialog_consent)

    val alertDialog = createAndShowAlertDialog(dialogView)

    alertDialog?.let {
        dialogView.apply {
            findViewById<TextView>(R.id.header_text).text = header
            findViewById<TextView>(R.id.content_text).text = getFormattedHtml(htmlContent)
            findViewById<Button>(R.id.ok_button).setOnClickListener {
                alertDialog.dismiss()
            }
        }
    }
}
