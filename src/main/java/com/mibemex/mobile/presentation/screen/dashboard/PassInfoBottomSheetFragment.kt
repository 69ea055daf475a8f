package com.mibemex.mobile.presentation.screen.dashboard

import android.os.Bundle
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
 * Explains a pass held under a contract. It is opened from the info icon that contract passes
 * show on the dashboard, in the profile's pass list and next to the end date in the pass details.
 * It takes no arguments; both close controls only dismiss the sheet.
 */
class PassInfoBottomSheetFragment : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.bottom_sheet_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.title_text_view)?.text =
            getString(R.string.pass_info_title)
        requireView().findViewById<TextView>(R.id.message_text_view)?.text =
            getString(R.string.pass_info_message)

        requireView().findViewById<ImageButton>(R.id.close_icon)?.setOnClickListener {
            tryToDismiss()
        }
        requireView().findViewById<Button>(R.id.close_button)?.setOnClickListener {
            tryToDismiss()
        }
    }

    companion object {
        const val TAG = "PassInfoBottomSheetFragment"
    }
}
