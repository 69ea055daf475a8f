/*
 * Bottom sheet that shows a title and message from string resources, with a close icon and a close
 * button that both dismiss it. When a clickable phrase resource is given, the first match of that
 * phrase inside the message is shown in bold and works as a link. Tapping the link dismisses the
 * sheet and then runs the callback. All of these values come from the constructor, so they exist
 * only in the instance that was created with them.
 */
package com.mibemex.mobile.presentation.common

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import com.mibemex.mobile.R
import com.mibemex.mobile.presentation.common.utils.tryToDismiss
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * titleResId and messageResId are read with getString, so they must name real string resources. A
 * null clickablePhraseResId selects the plain-message branch.
 */
class BottomSheetInfoFragment(
    private val titleResId: Int = 0,
    private val messageResId: Int = 0,
    private val clickablePhraseResId: Int? = null,
    private val linkClickCallback: () -> Unit = {}
) : BottomSheetDialogFragment() {

    // Inherits BottomSheetDialogFragment behavior by default:
    // pull-to-expand, swipe-down-to-dismiss, touch-outside-to-dismissm, etc.

    companion object {
        const val TAG = "n7.BottomSheetInfoFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_sheet_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A sheet rebuilt by the system (after a rotation, say) has lost the values and callbacks
        // it was given, so it closes.
        if (savedInstanceState != null) return tryToDismiss()

        val closeIcon = requireView().findViewById<ImageButton>(R.id.close_icon)
        // The ?. calls skip any control that the inflated layout does not contain.
        closeIcon?.setOnClickListener {
            this.tryToDismiss()
        }

        val closeButton = requireView().findViewById<Button>(R.id.close_button)
        closeButton?.setOnClickListener {
            this.tryToDismiss()
        }

        requireView().findViewById<TextView>(R.id.title_text_view)?.text =
            getString(titleResId)

        if (clickablePhraseResId == null) {
            requireView().findViewById<TextView>(R.id.message_text_view)?.text =
                getString(messageResId)
        } else {
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // The sheet is dismissed first and the callback runs afterwards, so the
                    // callback runs after the close has been requested.
                    this@BottomSheetInfoFragment.tryToDismiss()
                    linkClickCallback()
                }
            }
            val clickablePhrase = getString(clickablePhraseResId)
            val mainText = getString(messageResId)

            val boldSpan = StyleSpan(Typeface.BOLD)

            // Only the first match is marked. For example, the message "Read the terms here" with
            // the phrase "terms" gives startIndex 9 and endIndex 14.
            val startIndex = mainText.indexOf(clickablePhrase)
            val endIndex = startIndex + clickablePhrase.length

            // The text is fetched again from the same resource, so the indices found in mainText
            // fit this string.
            val message = SpannableString(getString(messageResId))
            message.setSpan(
                clickableSpan,
                startIndex, endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The bold span covers the same range as the link, so the phrase the user can tap is
            // the one shown in bold.
            message.setSpan(
                boldSpan,
                startIndex, endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            requireView().findViewById<TextView>(R.id.message_text_view)?.text = message
            // LinkMovementMethod passes taps on the TextView to the ClickableSpan. Without it,
            // onClick would never run.
            requireView().findViewById<TextView>(R.id.message_text_view)?.movementMethod =
                LinkMovementMethod.getInstance()
        }
    }
}
