/*
 * Shows a bottom sheet with an optional message and two buttons, each of which dismisses the sheet
 * and then runs its own caller-supplied callback on the main thread. The message comes from the
 * fragment arguments under ARG_KEY_NOTICE. Callers must assign both callback properties before the
 * view is created, because onViewCreated wires the listeners with the callbacks' current values.
 */
package com.mibemex.mobile.presentation.screen.dashboard

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.mibemex.mobile.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class DebtBottomSheet: BottomSheetDialogFragment() {

    /**
     * Defaults to a no-op; reassigning after onViewCreated does not reach the button, since its
     * listener already holds the earlier lambda.
     */
    var enterTheClubButtonClickCallback: () -> Unit = {

    }

    var payOffTheDebtButtonClickCallback: () -> Unit = {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.bottom_sheet_debt, container, false)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The text is replaced only when the arguments hold a string under ARG_KEY_NOTICE;
        // otherwise the layout's own text stays.
        this.arguments?.apply {
            getString(ARG_KEY_NOTICE)?.also { text ->
                requireView().findViewById<TextView?>(R.id.message_text_view)?.apply {
                    this.text = text
                }
            }
        }
        requireView().findViewById<Button>(R.id.enter_the_club_button)?.apply {
            setClickListener(this, enterTheClubButtonClickCallback)
        }
        requireView().findViewById<Button>(R.id.pay_off_debt_button)?.apply {
            setClickListener(this, payOffTheDebtButtonClickCallback)
        }
    }

    private fun setClickListener(button: Button, callback: () -> Unit) {
        button.setOnClickListener {
            // The callback is posted rather than called directly, so it runs on a later main-loop
            // pass after this click handler returns and the dismiss has been requested.
            dismiss()
            Handler(Looper.getMainLooper()).post(callback)
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        preventBottomSheetDialogFragmentLeaks()
    }

    private fun preventBottomSheetDialogFragmentLeaks() {
        Handler(Looper.getMainLooper()).post {

        }
    }
    companion object {

        const val TAG = "DebtBottomSheet"

        /**
         * Callers put the message string into the arguments under this key.
         */
        const val ARG_KEY_NOTICE = "message"


    }
}
