/*
 * Fills a card-expiry notice view from a CreditCardExpiresInfoDto. shouldShowMonit tells callers
 * whether the DTO carries anything to show. setUpCardExpirationMonit chooses either the expired
 * texts or the expiring-soon texts, writes them into the view's title and text children and makes
 * the view visible. It also wires the change-card link, so that a click hands the caller's
 * callback a Bundle holding the pass id.
 */
package com.mibemex.mobile.presentation.common.utils

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.model.CreditCardExpiresInfoDto

/**
 * In SimpleDateFormat, three y letters still print the full year.
 */
private const val CARD_EXPIRATION_DATE_FORMAT = "dd.MM.yyy"

/**
 * True when either field has data. A blank or null date together with a null day count means there
 * is nothing to show.
 */
fun CreditCardExpiresInfoDto.shouldShowMonit(): Boolean =
    !expirationDate.isNullOrBlank() || expirationInDays != null

fun View.setUpCardExpirationMonit(
    creditCardExpiresInfo: CreditCardExpiresInfoDto,
    changeCardClickCallback: (Bundle) -> Unit,
    passId: Long? = null,
) {
    val title: String
    val text: String
    with(creditCardExpiresInfo) {
        // A null or negative day count shows the expired texts even if a date is present. A count
        // of 0 shows the date, and a positive count shows the number of days.
        when (val days = expirationInDays?.toInt()) {
            null, in Int.MIN_VALUE until 0 -> {
                title = context.getString(R.string.card_expired_title)
                text = context.getString(R.string.card_expired_message)
            }
            else -> {
                title = context.getString(R.string.card_expired_soon_title)
                // For example, 3 selects the plural form for quantity 3 and formats 3 into it.
                val monitText = if (days > 0) {
                    val daysText = resources.getQuantityString(
                        R.plurals.card_expiration_monit_in_days,
                        days,
                        days
                    )
                    context.getString(R.string.card_expiration_time_message, daysText)
                } else {
                    // customFormat expects expirationDate as yyyy-MM-dd and returns an empty
                    // string if parsing fails. A null date is passed through as a null format
                    // argument.
                    val monitDate = context.getString(
                        R.string.card_expiration_monit_date,
                        expirationDate?.customFormat(CARD_EXPIRATION_DATE_FORMAT)
                    )
                    context.getString(R.string.card_expiration_time_message, monitDate)
                }
                text = monitText
            }
        }

        (memberPassId ?: passId)?.let { setUpChangeCardButton(it, changeCardClickCallback) }

        visibility = View.VISIBLE
        findViewById<TextView>(R.id.card_expiration_monit_title_text_view)?.text = title
        findViewById<TextView>(R.id.card_expiration_monit_text_view)?.text = text
    }
}

/**
 * The click, not setup, builds the Bundle, putting the id under the key pass_id.
 */
private fun View.setUpChangeCardButton(memberPassId: Long, changeCardClickCallback: (Bundle) -> Unit) {
    findViewById<TextView>(R.id.change_card_text_view)?.setOnClickListener {
        changeCardClickCallback(Bundle().apply { putLong("pass_id", memberPassId) })
    }
}
