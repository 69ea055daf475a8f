/*
 * Binds one pass to a list row, filling in the name, club line, icon, validity dates and a set of
 * status labels. Each label is shown only when the pass status or payment status string equals its
 * enum value. bind sets the texts, then sets the pass-status labels and the payment-status labels
 * as two separate groups, so one row can show a label from each. Closed passes get a grey name and
 * a grey icon border. Clicks on the row and on the info icon go through the optional callback as
 * CLICK or INFO.
 */
package com.mibemex.mobile.presentation.screen.profile.passes

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.model.dashboardWidget.PassDto
import com.mibemex.mobile.data.entity.pass.PassStatus
import com.mibemex.mobile.data.entity.payments.PaymentStatus
import com.mibemex.mobile.presentation.common.base.list.ActionType
import com.mibemex.mobile.presentation.common.base.list.BaseViewHolder
import com.mibemex.mobile.presentation.common.utils.customFormat

import java.util.Locale

class ProfilePassViewHolder(itemView: View) : BaseViewHolder<PassDto>(itemView) {

    /**
     * Read once from the freshly inflated layout so a reused holder can restore the normal name
     * color after showing a closed pass. If the row has no pass_name view, this is null and the
     * color is never reset.
     */
    private val defaultPassNameColors = itemView.findViewById<TextView>(R.id.pass_name)?.textColors

    override fun bind(item: PassDto, callback: ((PassDto, ActionType) -> Unit)?) {
        setPassIcons(item, callback)
        itemView.findViewById<TextView>(R.id.pass_name)?.text = item.passName ?: ""
        // When allClubsAccess is exactly true, the localized all-clubs text is shown. Otherwise
        // only the first club name is shown, or an empty string when the list is null or empty.
        itemView.findViewById<TextView>(R.id.club_name)?.text = if (item.allClubsAccess == true) {
            itemView.context.getString(R.string.access_to_all_clubs)
        } else {
            item.clubNames?.firstOrNull() ?: ""
        }

        val passStatus = item.passStatus
        // Each of these six lines compares the same string to a different status, so at most one
        // of them is visible. A null or unknown status hides all six.
        itemView.findViewById<TextView>(R.id.pass_status_new_text)?.visibility = if (passStatus == PassStatus.NEW.value) View.VISIBLE else View.GONE
        itemView.findViewById<TextView>(R.id.pass_status_active_text)?.visibility = if (passStatus == PassStatus.ACTIVE.value) View.VISIBLE else View.GONE
        itemView.findViewById<TextView>(R.id.pass_status_frozen_text)?.visibility = if (passStatus == PassStatus.FREEZE.value) View.VISIBLE else View.GONE
        itemView.findViewById<TextView>(R.id.pass_status_debt_text)?.visibility = if (passStatus == PassStatus.DEBT_PROCESS.value) View.VISIBLE else View.GONE
        itemView.findViewById<TextView>(R.id.pass_status_waiting_text)?.visibility = if (passStatus == PassStatus.PENDING.value) View.VISIBLE else View.GONE
        itemView.findViewById<TextView>(R.id.pass_status_contract_completed_text)?.visibility = if (passStatus == PassStatus.CLOSED.value) View.VISIBLE else View.GONE
        itemView.findViewById<LinearLayout>(R.id.widget_click)?.setOnClickListener { callback?.invoke(item, ActionType.CLICK) }


        val paymentStatus = item.paymentStatus
        // This group is set apart from the pass-status labels, so a row can show, for example, an
        // active label and a paid label together.
        itemView.findViewById<TextView>(R.id.pass_status_paid_text)?.visibility = if (paymentStatus == PaymentStatus.PAID.value) View.VISIBLE else View.GONE
        itemView.findViewById<TextView>(R.id.pass_status_free_text)?.visibility = if (paymentStatus == PaymentStatus.FREE.value) View.VISIBLE else View.GONE
        itemView.findViewById<TextView>(R.id.pass_status_refund_text)?.visibility = if (paymentStatus == PaymentStatus.REFUND.value) View.VISIBLE else View.GONE
        itemView.findViewById<TextView>(R.id.pass_during_load_text)?.visibility = if (paymentStatus == PaymentStatus.CHARGING.value) View.VISIBLE else View.GONE
        itemView.findViewById<TextView>(R.id.pass_in_progress_text)?.visibility = if (paymentStatus == PaymentStatus.IN_PROGRESS.value) View.VISIBLE else View.GONE

        // The unpaid and last-payment-failed statuses share the same unpaid label.
        itemView.findViewById<TextView>(R.id.payment_status_unpaid_text)?.visibility = if (paymentStatus == PaymentStatus.UNPAID.value || paymentStatus == PaymentStatus.LAST_PAYMENT_FAILED.value) View.VISIBLE else View.GONE
        itemView.findViewById<TextView>(R.id.payment_status_error_text)?.visibility = if (listOf(
                PaymentStatus.FAILED.value,
                PaymentStatus.EXPIRED.value,
                PaymentStatus.ABORTED.value).contains(paymentStatus)) View.VISIBLE else View.GONE

        // The color is set in both branches because holders are reused. Without the else branch, a
        // row that once showed a closed pass would keep the grey name for an active one.
        if (passStatus == PassStatus.CLOSED.value) {
            itemView.findViewById<TextView>(R.id.pass_name)?.setTextColor(Color.parseColor("#758792"))
        } else {
            defaultPassNameColors?.let { itemView.findViewById<TextView>(R.id.pass_name)?.setTextColor(it) }
        }
        setUpValidityDates(item)
    }

    private fun setPassIcons(pass: PassDto, callback: ((PassDto, ActionType) -> Unit)?) {
        // A closed pass gets the grey bordered background and every other status gets the blue
        // one, set on every bind so a reused row never keeps the wrong one.
        itemView.findViewById<FrameLayout>(R.id.pass_icon_background)?.background = ContextCompat.getDrawable(itemView.findViewById<FrameLayout>(R.id.pass_icon_background).context, if (pass.passStatus == PassStatus.CLOSED.value) R.drawable.rounded_mj_grey_border else R.drawable.rounded_blue_border)

        // Cases are checked in order and the first match wins. A BENEFIT pass gets its own icon
        // only when its name, lowercased with the default locale, equals the fixed string compared
        // here. Other BENEFIT names, unknown types and a null type all fall back to the standard
        // icon.
        val passIcon = when {
            pass.passType == PassDto.PassType.ONE_TIME.name -> R.drawable.ic_one_time
            pass.passType == PassDto.PassType.B2B.name -> R.drawable.ic_coach
            pass.passType == PassDto.PassType.BENEFIT.name && pass.passName?.lowercase(Locale.getDefault()) == "multisport" -> R.drawable.ic_logo_multisport
            else -> R.drawable.ic_standard
        }
        itemView.findViewById<ImageView>(R.id.pass_icon)?.setImageDrawable(ContextCompat.getDrawable(itemView.findViewById<ImageView>(R.id.pass_icon).context, passIcon))

        // The info icon and its INFO click appear only when contract is exactly true. Null or
        // false hides the icon, so its old listener can no longer be tapped.
        if(pass.contract == true){
            itemView.findViewById<ImageView>(R.id.info_icon)?.visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.info_icon)?.setOnClickListener { callback?.invoke(pass, ActionType.INFO) }
        } else
            itemView.findViewById<ImageView>(R.id.info_icon)?.visibility = View.GONE

    }

    private fun setUpValidityDates(pass: PassDto) {
        // A missing start date shows a dash.
        itemView.findViewById<TextView>(R.id.valid_from_text)?.text = pass.fromDay?.customFormat() ?: "-"
        val endDate = pass.endDate
        // A missing or blank end date hides both the label and the value instead of showing a dash
        // as the start date does.
        if (endDate.isNullOrBlank()) {
            itemView.findViewById<TextView>(R.id.valid_to_label)?.visibility = View.GONE
            itemView.findViewById<TextView>(R.id.valid_to_text)?.visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.valid_to_label)?.visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.valid_to_text)?.text = endDate.customFormat()
            itemView.findViewById<TextView>(R.id.valid_to_text)?.visibility = View.VISIBLE
        }
    }
}
