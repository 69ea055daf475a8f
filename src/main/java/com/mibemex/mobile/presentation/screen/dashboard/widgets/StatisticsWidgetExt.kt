/*
 * Inflates the dashboard's statistics views from widget data and appends each one to the supplied
 * LinearLayout container. setUpStatistics fills up to six month bars through setUpMonthBars, which
 * resolves the views of one month slot and hands them to setUpMonthBar to size the bar and pick
 * its label style; it then wires the summary block when one is present. The consent placeholder
 * and the annual banner are built on their own and only connect click callbacks. Nothing is kept
 * between calls: each call inflates a new view and adds it.
 */
package com.mibemex.mobile.presentation.screen.dashboard.widgets

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.model.dashboardWidget.DashboardWidgetDto
import com.mibemex.mobile.data.api.model.dashboardWidget.MemberStatisticSummaryDto
import com.mibemex.mobile.data.api.model.dashboardWidget.WidgetContentDto
import com.mibemex.mobile.utils.dpToPx
import kotlin.math.roundToInt

/**
 * Log tag, used only for the unsupported-index branch in setUpMonthBars.
 */
private const val TAG = "n7.StatisticsWidgetExt"
/**
 * Height budget of a month bar, converted with dpToPx before it is applied as a layout height.
 */
private const val MONTH_PROGRESS_BACKGROUND_HEIGHT = 115
/**
 * Matches the six slots month_1 to month_6 in the statistics layout; details beyond this count are
 * dropped.
 */
private const val MAX_NUM_OF_BARS = 6

fun DashboardWidgetDto.setUpStatistics(viewRoot: ViewGroup?,
                                       widgetsViewContainer: LinearLayout?,
                                       activity: Activity?,
                                       detailsClickCallback:()->Unit){

    // With null content nothing is inflated or added, so the widget is simply absent from the
    // container.
    this.content?.let { widgetContent ->
        val inflatedView = LayoutInflater.from(activity).inflate(R.layout.widget_statistics, viewRoot, false)?.apply {
            this.setUpMonthBars(widgetContent)
            // Without a statistics summary the summary views keep their layout defaults and get no
            // click listeners.
            widgetContent.statisticsSummary?.let {
                this.setUpSummaryButton(it,detailsClickCallback) }
        }
        widgetsViewContainer?.addView(inflatedView)
    }
}

fun setUpStatisticsPlaceholder(viewRoot: ViewGroup?,
                               widgetsViewContainer: LinearLayout?,
                               activity: Activity?,
                               acceptConsentsButtonClickCallback: () -> Unit){
    val inflatedView = LayoutInflater.from(activity).inflate(R.layout.widget_blured_statistics, viewRoot, false)?.apply {
        this.findViewById<LinearLayout>(R.id.accept_consents_button)?.setOnClickListener {
            acceptConsentsButtonClickCallback.invoke()
        }
    }
    widgetsViewContainer?.addView(inflatedView)
}

private fun View.setUpMonthBars(widgetContent: WidgetContentDto){
    // A null max makes every bar impossible to scale, so no month is filled at all.
    val max = widgetContent.max ?: return
    widgetContent.details?.forEachIndexed { index, it ->
        if (index >= MAX_NUM_OF_BARS) return@setUpMonthBars
        // Skips only this entry; its slot is left untouched, so its visibility stays whatever the
        // layout declares.
        val value = it.value ?: return@forEachIndexed
        var monthLabelTextView: TextView? = null
        var monthNameTextView: TextView? = null
        var currentMonthNameTextView: TextView? = null
        var monthProgressView: View? = null
        var monthContainer: View? = null
        var isActualMonth = false
        when(index){
            0 -> {
                monthLabelTextView = findViewById<View>(R.id.month_1).findViewById<TextView>(R.id.month_label)
                monthNameTextView = findViewById<View>(R.id.month_1).findViewById<TextView>(R.id.month_name)
                currentMonthNameTextView = findViewById<View>(R.id.month_1).findViewById<TextView>(R.id.current_month_name)
                monthProgressView = findViewById<View>(R.id.month_1).findViewById<View>(R.id.month_progress)
                monthContainer = findViewById<View>(R.id.month_1)
                isActualMonth = false
            }
            1 -> {
                monthLabelTextView = findViewById<View>(R.id.month_2).findViewById<TextView>(R.id.month_label)
                monthNameTextView = findViewById<View>(R.id.month_2).findViewById<TextView>(R.id.month_name)
                currentMonthNameTextView = findViewById<View>(R.id.month_2).findViewById<TextView>(R.id.current_month_name)
                monthProgressView = findViewById<View>(R.id.month_2).findViewById<View>(R.id.month_progress)
                monthContainer = findViewById<View>(R.id.month_2)
                isActualMonth = false
            }
            2 -> {
                monthLabelTextView = findViewById<View>(R.id.month_3).findViewById<TextView>(R.id.month_label)
                monthNameTextView = findViewById<View>(R.id.month_3).findViewById<TextView>(R.id.month_name)
                currentMonthNameTextView = findViewById<View>(R.id.month_3).findViewById<TextView>(R.id.current_month_name)
                monthProgressView = findViewById<View>(R.id.month_3).findViewById<View>(R.id.month_progress)
                monthContainer = findViewById<View>(R.id.month_3)
                isActualMonth = false
            }
            3 -> {
                monthLabelTextView = findViewById<View>(R.id.month_4).findViewById<TextView>(R.id.month_label)
                monthNameTextView = findViewById<View>(R.id.month_4).findViewById<TextView>(R.id.month_name)
                currentMonthNameTextView = findViewById<View>(R.id.month_4).findViewById<TextView>(R.id.current_month_name)
                monthProgressView = findViewById<View>(R.id.month_4).findViewById<View>(R.id.month_progress)
                monthContainer = findViewById<View>(R.id.month_4)
                isActualMonth = false
            }
            4 -> {
                monthLabelTextView = findViewById<View>(R.id.month_5).findViewById<TextView>(R.id.month_label)
                monthNameTextView = findViewById<View>(R.id.month_5).findViewById<TextView>(R.id.month_name)
                currentMonthNameTextView = findViewById<View>(R.id.month_5).findViewById<TextView>(R.id.current_month_name)
                monthProgressView = findViewById<View>(R.id.month_5).findViewById<View>(R.id.month_progress)
                monthContainer = findViewById<View>(R.id.month_5)
                isActualMonth = false
            }
            5 -> {
                monthLabelTextView = findViewById<View>(R.id.month_6).findViewById<TextView>(R.id.month_label)
                monthNameTextView = findViewById<View>(R.id.month_6).findViewById<TextView>(R.id.month_name)
                currentMonthNameTextView = findViewById<View>(R.id.month_6).findViewById<TextView>(R.id.current_month_name)
                monthProgressView = findViewById<View>(R.id.month_6).findViewById<View>(R.id.month_progress)
                monthContainer = findViewById<View>(R.id.month_6)
                // The sixth slot is the only one styled as the current month, so the details are
                // expected in chronological order with the current month at index 5.
                isActualMonth = true
            }
            else -> {
                Log.e(TAG, "Unsupported month index: $index")
            }
        }
        setUpMonthBar(
            max,
            value,
            it.title ?: "",
            monthLabelTextView,
            monthNameTextView,
            currentMonthNameTextView,
            monthProgressView,
            monthContainer,
            isActualMonth
        )
    }
}

private fun setUpMonthBar(
    max: Int,
    value: Int,
    monthName: String,
    monthLabelTextView: TextView?,
    monthNameTextView: TextView?,
    currentMonthNameTextView: TextView?,
    monthProgressView: View?,
    monthContainerView: View?,
    isActualMonth: Boolean = false
){
    // The label always shows the raw value, including zero, even when the bar height is left
    // unchanged.
    monthLabelTextView?.text = value.toString()
    // Zero or negative values keep the bar height from the layout.
    if (value > 0) {
        monthProgressView?.let {
            it.layoutParams = it.layoutParams.apply {
                // Reduces to 115 * value / (max * 1.10), so a value equal to max fills about 91
                // percent of the height. Example: max 20, value 11 gives 20 * 1.10 = 22, 22 / 11 =
                // 2, 100 / 2 = 50, and 115 * 50 / 100 = 57.5 dp.
                val percentageOfMax = MONTH_PROGRESS_BACKGROUND_HEIGHT * (100f / (max * 1.10f / value)) / 100
                // The layoutParams object is changed in place and then assigned back, which is
                // what makes the view pick up the new height.
                this.height = dpToPx(it.context, percentageOfMax).roundToInt()
            }
        }
    }
    // Exactly one of the two name views is shown per slot: the current-month one with a blue
    // label, or the regular one.
    if (isActualMonth){
        monthLabelTextView?.setTextColor(ContextCompat.getColor(monthLabelTextView.context, R.color.mj_blue))
        monthNameTextView?.visibility = View.GONE
        currentMonthNameTextView?.text = monthName
        currentMonthNameTextView?.visibility = View.VISIBLE
    } else {
        currentMonthNameTextView?.visibility = View.GONE
        monthNameTextView?.text = monthName
        monthNameTextView?.visibility = View.VISIBLE
    }
    // Shown only after the slot is filled, so entries skipped for a null value leave their slot
    // unchanged.
    monthContainerView?.visibility = View.VISIBLE
}

private fun View.setUpSummaryButton(statisticsSummary: MemberStatisticSummaryDto, detailsClickCallback: () -> Unit){
    // The summary row and its details icon both run the same callback.
    this.findViewById<LinearLayout>(R.id.summary_btn)?.setOnClickListener {
        detailsClickCallback.invoke()
    }
    this.findViewById<ImageView>(R.id.summary_details_btn)?.setOnClickListener {
        detailsClickCallback.invoke()
    }
    this.findViewById<TextView>(R.id.num_of_trainings_value)?.text =
        (statisticsSummary.value ?: "").toString()
    this.findViewById<TextView>(R.id.num_of_trainings_header)?.text =
        statisticsSummary.title.orEmpty()
    // The sub header is shown only when a summary text exists; otherwise it keeps its layout
    // visibility.
    statisticsSummary.summary?.let {
        this.findViewById<TextView>(R.id.num_of_trainings_sub_header)?.text = it
        this.findViewById<TextView>(R.id.num_of_trainings_sub_header)?.visibility = View.VISIBLE
    }
}

fun DashboardWidgetDto.setUpAnnualStatisticsBanner(
            viewRoot: ViewGroup?,
            widgetsViewContainer: LinearLayout?,
            activity: Activity?,
            currentYear: String?,
            clickCallback: () -> Unit){
    // A null activity stops here because the banner text is read from its string resources.
    if (activity == null) return
    val inflatedView = LayoutInflater.from(activity).inflate(R.layout.widget_annual_statistics, viewRoot, false)?.apply {
        // The view is inflated even with null content, but it is filled and given listeners only
        // when content exists.
        if (this@setUpAnnualStatisticsBanner.content != null) {
            this.findViewById<TextView>(R.id.year_text_view)?.setText(currentYear)
            // currentYear is put into the wrap_button format string; a null year is passed through
            // as it is.
            this.findViewById<Button>(R.id.summarization_button)?.text = activity.getString(R.string.wrap_button, currentYear)
            this.findViewById<Button>(R.id.summarization_button)?.setOnClickListener {
                clickCallback.invoke()
            }
            // The whole banner runs the same callback as the button, so a tap anywhere on it opens
            // the same action.
            this.setOnClickListener {
                clickCallback.invoke()
            }
        }
    }
    // With null content the inflated banner is thrown away and never added.
    if (this.content != null) {
        widgetsViewContainer?.addView(inflatedView)
    }
}
