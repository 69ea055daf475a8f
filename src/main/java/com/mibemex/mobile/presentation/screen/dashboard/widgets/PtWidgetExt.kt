/*
 * Builds a personal-training dashboard card from a widget DTO by filling the club name, trainer
 * name and image from its product data. The remaining training count decides which call-to-action
 * buttons are shown, and each button passes the trainer id to its callback. The card is added to
 * the container only when product data exists, but the inflated view is returned either way.
 */
package com.mibemex.mobile.presentation.screen.dashboard.widgets

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.model.dashboardWidget.DashboardWidgetDto
import com.mibemex.mobile.presentation.common.utils.showImageUrl

fun DashboardWidgetDto.setUpPT(
    viewRoot: ViewGroup?,
    widgetsViewContainer: LinearLayout?,
    activity: Activity?,
    enrollClickCallback: ((trainerId: Long) -> Unit),
    buyTrainingsClickCallback: ((trainerId: Long) -> Unit),
) : View {
    val inflater = LayoutInflater.from(activity)
    val view = inflater.inflate(R.layout.widget_pt, viewRoot, /* attachToRoot */ false)

    val productData = this.content?.productData
    productData?.run {
        view.findViewById<TextView>(R.id.club_name_text_view)?.apply {
            text = productData.memberTrainingDetails?.trainerClubName ?: ""
        }
        val trainerId = this.memberTrainingDetails?.trainerId
        val name = this.name ?: ""
        view.findViewById<TextView>(R.id.name_text_view)?.apply {
            text = name
        }

        // A missing count is treated as zero, so it goes to the else branch, where only the single
        // buy button is shown.
        val numTrainingsLeft = this.memberTrainingDetails?.trainingsLeft ?: 0

        // Set up button & textview texts
        if (numTrainingsLeft > 0) {
            // Show enroll CTA button
            view.findViewById<LinearLayout>(R.id.enroll_me_button).apply {
                // The tap does nothing when the trainer id is null, because both callbacks need an
                // id.
                this?.setOnClickListener {
                    trainerId?.let { enrollClickCallback.invoke(it) }
                }
            }?.also { it.visibility = View.VISIBLE }

            // Show buy more trainings CTA button
            view.findViewById<LinearLayout>(R.id.buy_trainings_bg_button).apply {
                this?.setOnClickListener {
                    trainerId?.let { buyTrainingsClickCallback.invoke(it) }
                }
            }?.also { it.visibility = View.VISIBLE }

            view.findViewById<TextView>(R.id.remaining_prefix_text_view)?.apply {
                text = activity?.getString(R.string.pt_widget_remaining_prefix) ?: ""
            }

            view.findViewById<TextView>(R.id.remaining_suffix_text_view)?.apply {
                // For example, with 3 trainings left, the count is passed both as the plural
                // quantity and as the format argument.
                text = activity?.resources?.getQuantityString(
                    R.plurals.num_of_trainings_left_text,
                    numTrainingsLeft, numTrainingsLeft)
            }?.also { it.visibility = View.VISIBLE }

        } else {
            // Only show buy more trainings CTA
            view.findViewById<LinearLayout>(R.id.buy_trainings_button)?.apply {
                setOnClickListener { trainerId?.let { buyTrainingsClickCallback.invoke(it) } }
            }?.also { it.visibility = View.VISIBLE }

            // The suffix view is not set here, so it keeps the visibility the layout gives it.
            view.findViewById<TextView>(R.id.remaining_prefix_text_view)?.apply {
                text = activity?.getString(R.string.pt_widget_no_remaining_prefix) ?: ""
            }
        }

        val imageUrl = productData.mainImageUrl
        // A null URL means no image request is made, and the image view keeps its layout content.
        imageUrl?.let {
            view.findViewById<ImageView>(R.id.url_image_view)?.run { showImageUrl(it) }
        }

        widgetsViewContainer?.addView(view)
    }

    return view
}
