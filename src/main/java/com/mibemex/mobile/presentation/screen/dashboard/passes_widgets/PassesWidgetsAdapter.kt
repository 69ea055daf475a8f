/*
 * Binds a fixed list of pass records to recycled pass-card views in a RecyclerView. For each
 * position, onBindViewHolder takes the record and wires the card tap and the info-icon tap to the
 * constructor callbacks. It then fills in the icon, names, status badges and validity dates
 * through private helpers. Pass and payment status strings are compared with enum values, and
 * every badge's visibility is set on each bind, so a recycled view never keeps a badge from an
 * earlier pass.
 */
package com.mibemex.mobile.presentation.screen.dashboard.passes_widgets

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.model.dashboardWidget.PassDto
import com.mibemex.mobile.data.entity.pass.PassStatus
import com.mibemex.mobile.data.entity.payments.PaymentStatus
import com.mibemex.mobile.presentation.common.utils.customFormat

class PassesWidgetsAdapter(
    private val passes: List<PassDto>,
    private val passClickCallback: (PassDto) -> Unit,
    private val infoIconClickCallback: () -> Unit
) : RecyclerView.Adapter<PassWidgetViewHolder>() {
    /**
     * Recomputed whenever a view holder is created; it is true only when the list holds two or
     * more passes.
     */
    private var shouldShowArrowIcon: Boolean = false

    companion object {
        private const val MULTI_SPORT_NAME = "Multisport"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PassWidgetViewHolder {
        // itemCount is passes.size, so three passes give true and a single pass gives false.
        shouldShowArrowIcon = itemCount > 1
        val view = LayoutInflater.from(parent.context).inflate(R.layout.widget_pass, parent, false)
        return PassWidgetViewHolder(view)
    }

    override fun onBindViewHolder(holder: PassWidgetViewHolder, position: Int) {
        val dto = passes[position]

        // The listener is replaced on every bind, so a recycled view reports its current pass
        // rather than the one it showed before.
        holder.widgetPass.setOnClickListener{
            passClickCallback(dto)
        }

        setPassIcons(holder, dto)

        holder.passName.text = dto.passName ?: ""
        // A null allClubsAccess counts as false, and the card then shows the first club name, or
        // an empty string when the list is null or empty.
        holder.clubName.text = if (dto.allClubsAccess == true) holder.itemView.context.getString(R.string.access_to_all_clubs) else dto.clubNames?.firstOrNull() ?: ""

        val passStatus = dto.passStatus
        setVisibility(holder.passStatusNewText, passStatus, PassStatus.NEW)
        setVisibility(holder.passStatusActiveText, passStatus, PassStatus.ACTIVE)
        setVisibility(holder.passStatusFrozenText, passStatus, PassStatus.FREEZE)
        setVisibility(holder.passStatusDebtText, passStatus, PassStatus.DEBT_PROCESS)
        setVisibility(holder.passStatusWaitingText, passStatus, PassStatus.PENDING)
        setVisibility(holder.passStatusContractCompletedText, passStatus, PassStatus.CLOSED)

        val paymentStatus = dto.paymentStatus
        setVisibility(holder.passStatusPaidText, paymentStatus, PaymentStatus.PAID)
        setVisibility(holder.passStatusFreeText, paymentStatus, PaymentStatus.FREE)
        setVisibility(holder.passStatusRefundText, paymentStatus, PaymentStatus.REFUND)
        setVisibility(holder.passStatusDuringLoadText, paymentStatus, PaymentStatus.CHARGING)
        setVisibility(holder.passInProgressText, paymentStatus, PaymentStatus.IN_PROGRESS)

        // UNPAID and LAST_PAYMENT_FAILED share one badge, so this visibility is computed inline
        // instead of through setVisibility.
        val showUnpaid = (paymentStatus == PaymentStatus.UNPAID.value || paymentStatus == PaymentStatus.LAST_PAYMENT_FAILED.value)
        holder.paymentStatusUnpaidText.visibility = if (showUnpaid) View.VISIBLE else View.GONE

        // FAILED, EXPIRED and ABORTED all show the same error badge with the same text.
        val listOfErrorStatuses = listOf(PaymentStatus.FAILED, PaymentStatus.EXPIRED, PaymentStatus.ABORTED)
        setUp(holder.paymentStatusErrorText, paymentStatus, listOfErrorStatuses)

        setUpValidityDates(holder, dto)
    }

    private fun setPassIcons(
        holder: PassWidgetViewHolder,
        pass: PassDto
    ) {
        // Only CLOSED passes get the grey border; any other status, null included, gets the blue
        // one.
        val passColorStatus =
            if (pass.passStatus == PassStatus.CLOSED.value) R.drawable.rounded_mj_grey_border
            else R.drawable.rounded_blue_border

        holder.passIconBackground.background = ContextCompat.getDrawable(
            holder.passIconBackground.context,
            passColorStatus
        )

        val type = pass.passType
        // passType is matched against enum names, not values. A BENEFIT pass whose name is exactly
        // "Multisport" gets that logo, while other benefit passes and unknown or null types get
        // the standard icon.
        val passIcon = when {
            type == PassDto.PassType.ONE_TIME.name -> R.drawable.ic_one_time
            type == PassDto.PassType.B2B.name -> R.drawable.ic_coach
            type == PassDto.PassType.BENEFIT.name -> {
                when (pass.passName) {
                    MULTI_SPORT_NAME -> R.drawable.ic_logo_multisport
                    else -> R.drawable.ic_standard
                }
            }
            else -> R.drawable.ic_standard
        }

        holder.passIcon.setImageDrawable(
            ContextCompat.getDrawable(
                holder.passIcon.context,
                passIcon
            )
        )

        // A null contract is treated like false. The click listener is attached only when the icon
        // is shown, and the callback receives no pass data.
        if (pass.contract == true) {
            holder.infoIcon.visibility= View.VISIBLE
            holder.infoIcon.setOnClickListener {
                infoIconClickCallback()
            }
        } else {
            holder.infoIcon.visibility = View.GONE
        }
    }

    /**
     * Matching is plain string equality with the enum's value, so any unrecognised status hides
     * the view.
     */
    private fun setVisibility(view: TextView, passStatus: String?, expectedStatus: PassStatus) {
        view.visibility = if (passStatus == expectedStatus.value) View.VISIBLE else View.GONE
    }
    private fun setVisibility(view: TextView, paymentStatus: String?, expectedStatus: PaymentStatus) {
        view.visibility = if (paymentStatus == expectedStatus.value) View.VISIBLE else View.GONE
    }
    /**
     * Statuses are mapped to their string values before the membership check, and the error text
     * is set each time the badge is shown.
     */
    private fun setUp(view: TextView, paymentStatus: String?, expectedStatuses: List<PaymentStatus>) {
        val expected = expectedStatuses.map { it.value }
        if (paymentStatus in expected) {
            view.visibility = View.VISIBLE
            view.setText(R.string.pass_status_error)
        } else {
            view.visibility = View.GONE
        }
    }

    private fun setUpValidityDates(holder: PassWidgetViewHolder, pass: PassDto) {
        // Always show the start date; fall back to a placeholder when unavailable.
        holder.validFromText.text = pass.fromDay?.customFormat() ?: "-"

        val endDate = pass.endDate
        // Null, empty or whitespace-only end dates hide both the label and the value, so a pass
        // without an end date shows only its start date.
        if (endDate.isNullOrBlank()) {
            holder.validToLabel.visibility = View.GONE
            holder.validToText.visibility = View.GONE
        } else {
            holder.validToLabel.visibility = View.VISIBLE
            holder.validToText.text = endDate.customFormat()
            holder.validToText.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int {
        return passes.size
    }

}
