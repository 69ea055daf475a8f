/*
 * Fragment that shows a failed club entrance screen. On view creation it logs a Firebase event
 * through the dashboard listener and fills the header and subheader from fragment arguments stored
 * under the companion keys. It then swaps the progress bar for the content and shows a close
 * button that triggers a back press.
 */
package com.mibemex.mobile.presentation.screen.club_entrance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.view.isVisible

import com.mibemex.mobile.R
import com.mibemex.mobile.presentation.common.base.BaseFragment
import com.mibemex.mobile.presentation.common.firebase.FirebaseEvents

/**
 * Экран с ошибкой доступа в клуб.
 */
class ClubEntranceErrorFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_club_entrance_error, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe call means the event is not logged when no dashboard listener is attached.
        dashboardFragmentsActionsListener?.logEvent(FirebaseEvents.FAILED_ENTRY_VIA_QR_CODE_MESSAGE_SHOW.name)
        with(requireView()) {
            // Uses the no-access string when there are no arguments or they lack a title.
            findViewById<TextView>(R.id.header_text).text =
                arguments?.getString(ERROR_TITLE) ?: getString(R.string.no_access_to_the_gym)
            // The subheader stays blank when no message is passed.
            findViewById<TextView>(R.id.sub_header_text).text =
                arguments?.getString(ERROR_MESSAGE) ?: ""

            findViewById<ProgressBar>(R.id.progress).isVisible = false
            findViewById<LinearLayout>(R.id.main_container).isVisible = true
            findViewById<Button>(R.id.close_button).run {
                isVisible = true
                setOnClickListener {
                    // Does nothing if the fragment is no longer attached to an activity.
                    activity?.onBackPressed()
                }
            }
        }
    }

    companion object {

        val TAG: String = ClubEntranceErrorFragment::class.java.simpleName

        /**
         * Callers put the title and message strings under these keys when building the fragment's
         * arguments.
         */
        const val ERROR_TITLE = "error_title"

        const val ERROR_MESSAGE = "error_message"

    }
}
