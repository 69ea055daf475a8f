/*
 * Holds the rate procedure's constants and the styling and text of its three dialogs: pre-rate,
 * main rate and complaint. All three share one font, title colour and button colour.
 * StorageRateProcedureLauncher reads the launch threshold, and RateFeedbackHandler reads the email
 * constants.
 */
package com.mibemex.mobile.domain.apprate

import com.mibemex.mobile.R
import com.mibemex.mobile.ratemodule.model.RateDialogSpecs
import com.mibemex.mobile.ratemodule.model.RateDialogSpecs.BtnSpecs
import com.mibemex.mobile.ratemodule.model.RateDialogSpecs.Color
import com.mibemex.mobile.ratemodule.model.RateDialogSpecs.Text

object RateProcedureConfig {

    /**
     * The launcher compares the stored count with >=, so a prompt becomes due once the count
     * reaches 3, counting from the 0 the counter is reset to.
     */
    const val APP_LAUNCHES_BETWEEN_RATE_PROCEDURE = 3
    const val EMAIL_ADDRESS = "support@gym.example"
    /**
     * Format for the feedback email subject; %1$s takes the version name, and the backslash stops
     * Kotlin from reading $s as a string template.
     */
    const val EMAIL_SUBJECT_PLACEHOLDER =
        "Aplikacja mobilna ExampleClub Android - v. %1\$s"

    private val fontResId = R.font.barlow_regular
    private val titleColor = Color.ResourceId(R.color.colorDarkBlue)
    private val messageColor = Color.ResourceId(android.R.color.black)
    private val btnColor = Color.ResourceId(R.color.blue)
    /**
     * A title and two buttons only; messageText is null and messageColor keeps its default.
     */
    val preRateDialogConfig = RateDialogSpecs(
        fontResId = fontResId,
        titleColor = titleColor,
        titleText = Text.ResourceId(R.string.app_rate_encourage_title),
        messageText = null,
        btnPositive = BtnSpecs(
            textId = Text.ResourceId(R.string.label_yes),
            colorId = btnColor
        ),
        btnNegative = BtnSpecs(
            textId = Text.ResourceId(R.string.label_no),
            colorId = btnColor
        )
    )
    /**
     * The only dialog here with a third, neutral "later" button and a visible rating bar.
     */
    val mainRateDialogConfig = RateDialogSpecs(
        fontResId = fontResId,
        titleColor = titleColor,
        titleText = Text.ResourceId(R.string.app_rate_main_dialog_title),
        messageColor = messageColor,
        messageText = Text.ResourceId(R.string.app_rate_main_dialog_message),
        btnPositive = BtnSpecs(
            textId = Text.ResourceId(R.string.app_rate_rate_now),
            colorId = btnColor
        ),
        btnNegative = BtnSpecs(
            textId = Text.ResourceId(R.string.label_no_thanks),
            colorId = btnColor
        ),
        btnNeutral = BtnSpecs(
            textId = Text.ResourceId(R.string.label_later),
            colorId = btnColor
        ),
        isRateBarVisible = true
    )
    val complaintRateDialogConfig = RateDialogSpecs(
        fontResId = fontResId,
        titleColor = titleColor,
        titleText = Text.ResourceId(R.string.profile_contact_report_header),
        messageColor = messageColor,
        messageText = Text.ResourceId(R.string.app_rate_complaint_message),
        btnPositive = BtnSpecs(
            textId = Text.ResourceId(R.string.ok),
            colorId = btnColor
        ),
        btnNegative = BtnSpecs(
            textId = Text.ResourceId(R.string.cancel),
            colorId = btnColor
        )
    )
}
