/*
 * Holds the views of one pass widget row in a RecyclerView list, looked up once when the holder is
 * built so that binding code can reach them directly. Each pass or payment status has its own
 * TextView, rather than one shared text field.
 */
package com.mibemex.mobile.presentation.screen.dashboard.passes_widgets

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.R

class PassWidgetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Each lookup assigns to a non-null type, so an id missing from the inflated layout throws as
     * soon as the holder is created.
     */
    val widgetPass: LinearLayout = itemView.findViewById(R.id.widget_pass)
    val passIconBackground: FrameLayout = itemView.findViewById(R.id.pass_icon_background)
    val passIcon: ImageView = itemView.findViewById(R.id.pass_icon)
    val passName: TextView = itemView.findViewById(R.id.pass_name)
    val clubName: TextView = itemView.findViewById(R.id.club_name)
    /**
     * These status views are separate fields, so each status can be shown or hidden on its own
     * without changing shared text.
     */
    val passStatusNewText: TextView = itemView.findViewById(R.id.pass_status_new_text)
    val passStatusActiveText: TextView = itemView.findViewById(R.id.pass_status_active_text)
    val passStatusFrozenText: TextView = itemView.findViewById(R.id.pass_status_frozen_text)
    val passStatusPaidText: TextView = itemView.findViewById(R.id.pass_status_paid_text)
    val passStatusFreeText: TextView = itemView.findViewById(R.id.pass_status_free_text)
    val passStatusRefundText: TextView = itemView.findViewById(R.id.pass_status_refund_text)
    val passStatusDuringLoadText: TextView = itemView.findViewById(R.id.pass_during_load_text)
    val passInProgressText: TextView = itemView.findViewById(R.id.pass_in_progress_text)
    val passStatusWaitingText: TextView = itemView.findViewById(R.id.pass_status_waiting_text)
    /**
     * The payment statuses have their own views, apart from the pass statuses above.
     */
    val paymentStatusUnpaidText: TextView = itemView.findViewById(R.id.payment_status_unpaid_text)
    val paymentStatusErrorText: TextView = itemView.findViewById(R.id.payment_status_error_text)
    val passStatusDebtText: TextView = itemView.findViewById(R.id.pass_status_debt_text)
    val passStatusContractCompletedText: TextView =
        itemView.findViewById(R.id.pass_status_contract_completed_text)
    /**
     * Validity dates are split into a start value, an end label and an end value.
     */
    val validFromText: TextView = itemView.findViewById(R.id.valid_from_text)
    val validToLabel: TextView = itemView.findViewById(R.id.valid_to_label)
    val validToText: TextView = itemView.findViewById(R.id.valid_to_text)
    /**
     * The info icon is found like the other views; this class sets no click handling on it.
     */
    val infoIcon: ImageView = itemView.findViewById(R.id.info_icon)

}
