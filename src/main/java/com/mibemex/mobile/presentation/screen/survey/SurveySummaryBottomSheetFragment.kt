/*
 * Shows the survey summary layout as a bottom sheet dialog. Its close and next buttons both call
 * tryToDismiss. Whatever way the dialog closes, onDismiss then runs summaryDismissCallback so the
 * host can continue its flow.
 */
package com.mibemex.mobile.presentation.screen.survey

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import com.mibemex.mobile.R
import com.mibemex.mobile.presentation.common.utils.tryToDismiss
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class SurveySummaryBottomSheetFragment : BottomSheetDialogFragment() {

    companion object {
        const val TAG = "n7.SurveySummary"

        fun newInstance(): SurveySummaryBottomSheetFragment {
            return SurveySummaryBottomSheetFragment()
        }
    }

    /**
     * Runs after the framework's own dismiss handling. It defaults to a no-op, so a host that
     * never assigns it is not notified.
     */
    var summaryDismissCallback: () -> Unit = {}

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.bottom_sheet_survey_summary, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe calls mean a button missing from the layout gets no listener instead of
        // failing.
        view.findViewById<ImageButton>(R.id.close_button)?.setOnClickListener { tryToDismiss() }
        view.findViewById<TextView>(R.id.next_button)?.setOnClickListener { tryToDismiss() }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        summaryDismissCallback()
    }
}
