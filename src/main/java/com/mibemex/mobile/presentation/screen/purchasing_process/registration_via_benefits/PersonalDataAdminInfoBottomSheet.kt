/*
 * Shows a bottom sheet with an HTML-formatted text, taken from a string resource whose id is
 * passed in the arguments, and a back button that dismisses it. After a dismissal through the back
 * button, and on cancellation, it posts an empty task to the main thread.
 */
package com.mibemex.mobile.presentation.screen.purchasing_process.registration_via_benefits

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.mibemex.mobile.R
import com.mibemex.mobile.presentation.common.utils.getFormattedHtml
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class PersonalDataAdminInfoBottomSheet : BottomSheetDialogFragment() {

    companion object {
        val TAG: String = PersonalDataAdminInfoBottomSheet::class.java.simpleName
        /**
         * Argument key for the string resource id of the text to show. onViewCreated reads it with
         * getInt.
         */
        const val PERSONAL_DATA_INFO_RES_ID_KEY = "personal_data_info_res_id"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bottom_sheet_personal_data_admin_info, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // LinkMovementMethod lets the user click the links that the formatted HTML puts in the
        // text.
        view.findViewById<TextView>(R.id.info_text)?.movementMethod = LinkMovementMethod.getInstance()
        view.findViewById<TextView>(R.id.info_text)?.text = getString(
            arguments?.getInt(PERSONAL_DATA_INFO_RES_ID_KEY) ?: R.string.admin_personal_data_info
        ).getFormattedHtml()

        view.findViewById<RelativeLayout>(R.id.back_button).setOnClickListener {
            dismiss()
            preventBottomSheetDialogFragmentLeaks()
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        preventBottomSheetDialogFragmentLeaks()
    }

    /**
     * Posts an empty runnable to the main looper's queue. Both the back button and onCancel call
     * it after the sheet closes.
     */
    private fun preventBottomSheetDialogFragmentLeaks() {
        Handler(Looper.getMainLooper()).post { }
    }
}
