/*
 * Shows a blocked-course notice: it builds the info message with one phrase in bold, reveals the
 * info container and makes the main button act as Back.
 */
package com.mibemex.mobile.presentation.screen.error

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.mibemex.mobile.R
import com.mibemex.mobile.presentation.common.utils.bolded

class BlockedClassFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_blocked_class, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The message is styled and the container made visible only when the container is found.
        // If it is absent, the message text view is left as the layout defines it.
        requireView().findViewById<LinearLayout>(R.id.blocked_class_info_container)?.apply {
            val text =
                context.getString(R.string.blocked_course_info_message)
            val boldedString = context.getString(R.string.blocked_course_boldd_phrase)
            requireView().findViewById<TextView>(R.id.blocked_course_info_message_text_view)?.bolded(
                arrayOf(boldedString), text
            )
            visibility = View.VISIBLE
        }

        requireView().findViewById<TextView>(R.id.main_action_button)?.apply {
            setOnClickListener {
                // If the fragment is detached, activity is null and the click does nothing.
                activity?.onBackPressed()
            }
        }
    }

    companion object {
        const val TAG = "n7.BlockedClassFragment"
    }
}
