/*
 * Shows each agreement as one checkbox row. onCreateViewHolder inflates a row, and
 * onBindViewHolder fills it from the DTO at that position. Toggling the box writes the new state
 * into that DTO, rebinds the row and passes the DTO to the constructor callback. Because the
 * list's DTOs change in place, the caller can read the current checked flags from them.
 */
package com.mibemex.mobile.presentation.screen.dashboard.not_accepted_agreements

import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.R
import com.mibemex.mobile.crashreporting.CrashReporter
import com.mibemex.mobile.data.api.model.AgreementContentItemDto
import com.mibemex.mobile.presentation.common.utils.getFormattedHtml

class NotAcceptedAgreementsAdapter(
    private val agreements: List<AgreementContentItemDto>,
    private val checkChangedCallback: (dto: AgreementContentItemDto) -> Unit,
) : RecyclerView.Adapter<AgreementViewHolder>() {

    companion object {
        private const val HREF_PHRASE = "href"
        private const val TAG = "nt.NotAcceptedAgreements"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AgreementViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_not_accepted_agreement,
                parent,
                false
            )
        return AgreementViewHolder(view)
    }

    override fun onBindViewHolder(holder: AgreementViewHolder, position: Int) {
        agreements[position].run {
            // A row missing its text or id is reported to crash reporting and hidden, not shown as
            // an empty checkbox.
            if (value != null && id != null) {
                holder.acceptCheckBox.visibility = View.VISIBLE
                // Detach the listener of a recycled holder so setting the state does not update another item
                holder.acceptCheckBox.setOnCheckedChangeListener(null)
                // The stored state is restored on every bind, because a recycled box would
                // otherwise keep the previous row's tick.
                holder.acceptCheckBox.isChecked = checked
                // Text containing an href gets LinkMovementMethod, so its links can be tapped
                // inside the checkbox label.
                if (value!!.contains(HREF_PHRASE)) {
                    holder.acceptCheckBox.text = getFormattedHtml(value!!)
                    holder.acceptCheckBox.movementMethod = LinkMovementMethod.getInstance()
                } else {
                    holder.acceptCheckBox.text = value
                    holder.acceptCheckBox.text = getFormattedHtml(value ?: "")
                }
                // The listener is attached only after the state is set, so the bind itself does
                // not trigger the callback.
                holder.acceptCheckBox.setOnCheckedChangeListener { _, isChecked ->
                    checked = isChecked
                    notifyItemChanged(position)
                    checkChangedCallback(this)
                }
            } else {
                CrashReporter.recordException(
                    RuntimeException(
                        "$TAG: agreementId=$id; content=$value"
                    )
                )
                holder.acceptCheckBox.visibility = View.GONE
            }
        }
    }

    override fun getItemCount() = agreements.size
}
