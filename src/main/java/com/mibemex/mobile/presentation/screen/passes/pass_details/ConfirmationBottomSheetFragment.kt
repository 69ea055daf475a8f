/*
 * Shows a bottom sheet asking the user to confirm an action, with its texts given as string
 * resource IDs to the constructor. onCreateView inflates the layout, and onViewCreated then fills
 * in the texts and wires the buttons, so the texts and the callback exist only on the instance
 * built with them. Only the accept button runs the caller's callback, and it does so before
 * closing the sheet. The close and reject buttons just dismiss it.
 */
package com.mibemex.mobile.presentation.screen.passes.pass_details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import com.mibemex.mobile.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * headerTextResId is nullable so a sheet can be built without a header. The callback defaults to a
 * no-op, so a sheet built without one just closes on accept.
 */
class ConfirmationBottomSheetFragment(
    private val headerTextResId: Int? = null,
    private val messageTextResId: Int = 0,
    private val confirmButtonTextResId: Int = 0,
    private val okButtonClickCallback: () -> Unit = {}
) : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.bottom_sheet_confirmation,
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
        // A null header ID hides the header with GONE, so it takes no space, instead of showing
        // empty text.
        if (headerTextResId != null) {
            requireView().findViewById<TextView>(R.id.header_text_view)
                ?.apply {
                    text = getString(headerTextResId)
                }
        } else {
            requireView().findViewById<TextView>(R.id.header_text_view)
                ?.apply {
                    visibility = View.GONE
                }
        }
        requireView()
            .findViewById<TextView>(R.id.message_text_view)
            ?.apply {
                text = getString(messageTextResId)
            }
        requireView()
            .findViewById<TextView>(R.id.confirm_button_text_view)
            ?.apply {
                text = getString(confirmButtonTextResId)
            }

        // The view lookups use safe calls, so a layout lacking one of these views skips that step
        // instead of failing. The callback runs before dismiss, while the fragment is still
        // attached.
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
