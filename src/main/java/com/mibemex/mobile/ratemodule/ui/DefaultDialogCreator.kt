/*
 * Builds a DefaultRateDialog for one rate dialog mode (pre-rate, main rate or complaint).
 * prepareDialog first picks the button and dismiss callbacks for the mode. Each callback reports
 * the event to the optional local communication and then to the mode's own external calls. It then
 * turns the mode's dialogConfig specs into Android values through three private resolvers, each of
 * which gives null when a spec is absent or of an unmatched kind. All results go straight to the
 * dialog constructor, and no state is kept between calls.
 */
package com.mibemex.mobile.ratemodule.ui

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import com.mibemex.mobile.ratemodule.communication.LocalRateModuleCommunication
import com.mibemex.mobile.ratemodule.model.RateDialogMode
import com.mibemex.mobile.ratemodule.model.RateDialogSpecs

class DefaultDialogCreator : RateDialogCreator {
    override fun prepareDialog(
        context: Context, dialogMode: RateDialogMode,
        localCommunication: LocalRateModuleCommunication?
    ): Dialog {

        // All four callbacks start as null and only some modes set them. MainRate never sets
        // onDismissPressed, and PreRate and ComplaintRate never set onNeutralPressed, so the
        // dialog gets null for those.
        var onPositivePressed: (() -> Unit)? = null
        var onNegativePressed: (() -> Unit)? = null
        var onNeutralPressed: (() -> Unit)? = null
        var onDismissPressed: (() -> Unit)? = null

        // Only the three listed modes assign callbacks; a mode that matches none of them leaves
        // all four null.
        when (dialogMode) {
            is RateDialogMode.PreRate -> {
                // The local listener is called before the external one. If localCommunication is
                // null, only the external call runs.
                onPositivePressed = {
                    localCommunication?.onPreRateAccept()
                    dialogMode.externalCalls.onPreRateAccept()
                }
                onNegativePressed = {
                    localCommunication?.onPreRateCancelled()
                    dialogMode.externalCalls.onPreRateCancelled()
                }
                onDismissPressed = {
                    localCommunication?.onPreRateDismiss()
                    dialogMode.externalCalls.onPreRateDismiss()
                }
            }
            is RateDialogMode.MainRate -> {
                onPositivePressed = {
                    localCommunication?.onMainRateAccept()
                    dialogMode.externalCalls.onMainRateAccept()
                }
                onNegativePressed = {
                    localCommunication?.onMainRateCancelled()
                    dialogMode.externalCalls.onMainRateCancelled()
                }
                onNeutralPressed = {
                    localCommunication?.onMainRatePostponed()
                    dialogMode.externalCalls.onMainRatePostponed()
                }
            }
            is RateDialogMode.ComplaintRate -> {
                onPositivePressed = {
                    localCommunication?.onComplaintAccept()
                    dialogMode.externalCalls.onComplaintAccept()
                }
                // The negative button and onDismissPressed below both report onComplaintDismiss,
                // so pressing the negative button and dismissing the dialog are indistinguishable
                // to listeners.
                onNegativePressed =
                    {
                        localCommunication?.onComplaintDismiss()
                        dialogMode.externalCalls.onComplaintDismiss()
                    }

                onDismissPressed = {
                    localCommunication?.onComplaintDismiss()
                    dialogMode.externalCalls.onComplaintDismiss()
                }
            }
        }

        // Every config spec may be null. A null spec resolves to null and is handed to the dialog
        // unchanged.
        val background = resolveBackground(context, dialogMode.dialogConfig.background)
        val font = dialogMode.dialogConfig.font
        val titleTextColor = resolveColor(context, dialogMode.dialogConfig.titleColor)
        val titleText = resolveText(context, dialogMode.dialogConfig.titleText)
        val messageColor = resolveColor(context, dialogMode.dialogConfig.messageColor)
        val messageText = resolveText(context, dialogMode.dialogConfig.messageText)

        // When positiveBtnSpecs is null, the safe call passes null, so both the button color and
        // the button text come out null; the negative and neutral buttons below work the same way.
        val positiveButtonColor =
            resolveColor(context, dialogMode.dialogConfig.positiveBtnSpecs?.textColor)
        val positiveButtonText =
            resolveText(context, dialogMode.dialogConfig.positiveBtnSpecs?.text)

        val negativeButtonColor =
            resolveColor(context, dialogMode.dialogConfig.negativeBtnSpecs?.textColor)
        val negativeButtonText =
            resolveText(context, dialogMode.dialogConfig.negativeBtnSpecs?.text)

        val neutralButtonColor =
            resolveColor(context, dialogMode.dialogConfig.neutralBtnSpecs?.textColor)
        val neutralButtonText =
            resolveText(context, dialogMode.dialogConfig.neutralBtnSpecs?.text)

        // The flag is copied as is and passed under the constructor's parameter name
        // onlyExplicitDimiss.
        val onlyExplicitDismiss = dialogMode.dialogConfig.onlyExplicitDimiss

        return DefaultRateDialog(
            context = context,
            onlyExplicitDimiss = onlyExplicitDismiss,
            background = background,
            font = font,
            titleTextColor = titleTextColor,
            titleText = titleText,
            messageColor = messageColor,
            messageText = messageText,
            positiveButtonColor = positiveButtonColor,
            positiveButtonText = positiveButtonText,
            onPositivePressed = onPositivePressed,
            negativeButtonColor = negativeButtonColor,
            negativeButtonText = negativeButtonText,
            onNegativePressed = onNegativePressed,
            neutralButtonColor = neutralButtonColor,
            neutralButtonText = neutralButtonText,
            onNeutralPressed = onNeutralPressed,
            onDismissPressed = onDismissPressed
        )
    }

    /**
     * A color resource and a raw color value both become a ColorDrawable, while a drawable
     * resource is loaded from resources; any other input, including null, yields null.
     */
    private fun resolveBackground(
        context: Context,
        input: RateDialogSpecs.Background?
    ): Drawable? {
        var result: Drawable? = null
        if (input is RateDialogSpecs.Background.ColorResourceId) {
            result = ColorDrawable(
                ContextCompat.getColor(context, input.value)
            )
        }else if (input is RateDialogSpecs.Background.ColorValue) {
            result = ColorDrawable(input.value)
        } else if (input is RateDialogSpecs.Background.DrawableResourceId) {
            // The drawable is loaded with a null theme, so it is not styled by the context's
            // theme.
            result = context.resources.getDrawable(input.value, null)
        }
        return result
    }

    /**
     * A ColorValue is returned unchanged as a packed color int, and a ResourceId is looked up
     * through ContextCompat, which throws if the id does not exist; null or any other kind gives
     * null.
     */
    private fun resolveColor(
        context: Context,
        input: RateDialogSpecs.Color?
    ): Int? {
        var result: Int? = null
        if (input is RateDialogSpecs.Color.ColorValue) {
            result = input.value
        } else if (input is RateDialogSpecs.Color.ResourceId) {
            result = ContextCompat.getColor(context, input.value)
        }
        return result
    }

    /**
     * A CharSeq is returned as given, and a ResourceId is read as a string resource from the
     * context; null or any other kind gives null.
     */
    private fun resolveText(
        context: Context,
        input: RateDialogSpecs.Text?
    ): CharSequence? {
        var result: CharSequence? = null
        if (input is RateDialogSpecs.Text.CharSeq) {
            result = input.value
        } else if (input is RateDialogSpecs.Text.ResourceId) {
            result = context.resources.getString(input.value)
        }
        return result
    }
}
