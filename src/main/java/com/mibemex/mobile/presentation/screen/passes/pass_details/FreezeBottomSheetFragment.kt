/*
 * Shows a bottom sheet about freezing a pass. Its title, description and accept-button label are
 * given as ready strings, not resource IDs. onViewCreated fills the views and wires the buttons.
 * Accept runs the caller's callback and then closes the sheet, while close and reject only dismiss
 * it.
 */
package com.mibemex.mobile.presentation.screen.passes.pass_details

import android.os.Bundle
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import com.mibemex.mobile.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The description can be plain text or a Spanned, and the plain description takes precedence when
 * both are given.
 */
class FreezeBottomSheetFragment(
    private val title: String? = null,
    private val description: String? = null,
    private val spannedDescription: Spanned? = null,
    private val acceptButtonText: String = "",
    private val okButtonClickCallback: () -> Unit = {}
) : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.bottom_sheet_pass_freeze,
            container,
            false
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A sheet rebuilt by the system (after a rotation, say) has lost the values and callbacks
        // it was given, so it closes.
        if (savedInstanceState != null) return dismiss()
        // isNullOrBlank hides the title for null, empty and whitespace-only text, so a title of "
        // " is hidden too.
        if (title.isNullOrBlank()) {
            requireView().findViewById<TextView>(R.id.title_text_view)?.apply {
                visibility = View.GONE
            }
        } else {
            requireView().findViewById<TextView>(R.id.title_text_view)?.apply {
                text = title
            }
        }
        requireView()
            .findViewById<TextView>(R.id.description_text_view)
            ?.apply {
                // When both descriptions are null, the text view gets null and shows nothing.
                text = description ?: spannedDescription
            }
        requireView()
            .findViewById<TextView>(R.id.accept_button_text_view)
            ?.apply {
                text = acceptButtonText
            }

        // The callback runs before dismiss, so the caller acts on the choice while the sheet is
        // still attached.
        requireView().findViewById<FrameLayout?>(R.id.accept_button)?.apply {
            setOnClickListener {
                okButtonClickCallback()
                dismiss()
            }
        }
        requireView().findViewById<ImageButton?>(R.id.close_button)?.apply {
            setOnClickListener {
                dismiss()
            }
        }
        requireView().findViewById<FrameLayout?>(R.id.reject_button)?.apply {
            setOnClickListener {
                dismiss()
            }
        }
    }
}
