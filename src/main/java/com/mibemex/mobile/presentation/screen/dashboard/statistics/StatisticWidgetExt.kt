/*
 * Builds the statistics screen's card views from a StatisticDetailsDto. Each public function
 * inflates one layout, fills it from the DTO's content and appends it to the given LinearLayout,
 * so the order of calls sets the order of the cards. The monthly card hands its graph data to
 * setUpMonthBars, which maps up to six elements onto the fixed month_1 to month_6 slots and passes
 * each one to setUpMonthBar to size its bar and pick which name view to show. A timeStatistics
 * flag recolors the monthly card pink before any data is written. The header function also stores
 * colors and drawables in file-level variables shared across the process.
 */
package com.mibemex.mobile.presentation.screen.dashboard.statistics

import android.app.Activity
import android.graphics.drawable.Drawable
import android.util.Log
import android.util.TypedValue.COMPLEX_UNIT_SP
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.model.DailyStatisticsCounterDto
import com.mibemex.mobile.data.api.model.GraphDataDto
import com.mibemex.mobile.data.api.model.StatisticDetailsDto
import com.mibemex.mobile.data.api.model.StatisticsContentDto
import com.mibemex.mobile.data.api.model.StatisticsCounterDto
import com.mibemex.mobile.utils.dpToPx
import kotlin.math.roundToInt

/**
 * Log tag for the index errors logged by the month-bar and daily-counter loops.
 */
private const val TAG = "n7.StatisticWidgetExt"

/**
 * Matches the six month slots month_1 to month_6; setUpMonthBars stops at the first element whose
 * index reaches this, so a graph with eight elements shows only the first six.
 */
private const val MAX_NUM_OF_BARS = 6

/**
 * Top-level state written by setUpStatisticHeaderWidget from the activity it receives; these hold
 * the values from the most recent header setup and stay 0 or null until one has run.
 */
private var blackColor = 0
private var whiteColor = 0
private var whiteDrawable: Drawable? = null
private var blueDrawable: Drawable? = null

/**
 * Full height in dp of a month bar's track; setUpMonthBar scales it by the month value over 1.1
 * times the graph max.
 */
private const val MONTH_PROGRESS_BACKGROUND_HEIGHT = 115

/**
 * Text size in sp for both corner values when timeStatistics is set; otherwise the layout's size
 * applies.
 */
private const val TIME_STATISTICS_CORNER_TEXT_VIEW_SIZE = 28f

/**
 * Inflates the header card, sets its title and wires the back arrow. It takes a FragmentActivity
 * because the arrow goes through onBackPressedDispatcher. If content is null it returns before
 * inflating, so no header is added and the file-level colors are not set.
 */
fun StatisticDetailsDto.setUpStatisticHeaderWidget(
    viewRoot: ViewGroup?,
    widgetsViewContainer: LinearLayout?,
    activity: FragmentActivity,
) {
    val content: StatisticsContentDto = content ?: return

    // attachToRoot is false: viewRoot only supplies layout params, and the view is attached later
    // through widgetsViewContainer; with a null container the view is built and dropped.
    val view = LayoutInflater.from(activity)
        .inflate(R.layout.widget_statistic_header, viewRoot, false)

    blackColor = ContextCompat.getColor(activity, R.color.black)
    whiteColor = ContextCompat.getColor(activity, R.color.white)
    whiteDrawable = ContextCompat.getDrawable(activity, R.color.white)
    blueDrawable = ContextCompat.getDrawable(activity, R.color.mj_blue)

    // Going through onBackPressedDispatcher lets registered back callbacks run before the
    // activity's default back handling.
    view.findViewById<ImageView>(R.id.back_image_view)?.setOnClickListener {
        activity.onBackPressedDispatcher.onBackPressed()
    }

    view.findViewById<TextView>(R.id.title_text_view)?.apply {
        // A null title gives empty text; the view stays visible, unlike the monthly card's title.
        text = content.title ?: ""
    }

    widgetsViewContainer?.addView(view)
}

/**
 * Inflates the monthly card: an optional title, left and right counter corners, and up to six
 * month bars. timeStatistics switches the blue defaults to pink for the corners, values and bars,
 * and is passed on so the highlighted month uses the same color.
 */
fun StatisticDetailsDto.setUpMonthlyStatisticsWidget(
    viewRoot: ViewGroup?,
    widgetsViewContainer: LinearLayout?,
    activity: Activity,
    timeStatistics: Boolean = false
) {
    val view = LayoutInflater.from(activity)
        .inflate(R.layout.widget_monthly_statistics, viewRoot, false)

    // Recoloring runs before the content is read, so it applies even to parts that are hidden
    // later for missing data.
    if (timeStatistics) {
        view.findViewById<LinearLayout>(R.id.left_corner_container)
            ?.setBackgroundColorResId(R.color.mj_pink_light)

        view.findViewById<LinearLayout>(R.id.right_corner_container)
            ?.setBackgroundColorResId(R.color.mj_pink_light)

        view.findViewById<TextView>(R.id.right_corner_value_text_view)
            ?.setBackgroundColorResId(R.color.mj_pink_light)

        view.findViewById<TextView>(R.id.left_corner_value_text_view)
            ?.setTextSize(COMPLEX_UNIT_SP, TIME_STATISTICS_CORNER_TEXT_VIEW_SIZE)
        view.findViewById<TextView>(R.id.left_corner_value_text_view)?.setPinkText()
        view.findViewById<TextView>(R.id.left_corner_title_text_view)?.setPinkText()
        view.findViewById<TextView>(R.id.left_corner_sub_title_text_view)?.setPinkText()

        view.findViewById<TextView>(R.id.right_corner_value_text_view)
            ?.setTextSize(COMPLEX_UNIT_SP, TIME_STATISTICS_CORNER_TEXT_VIEW_SIZE)
        view.findViewById<TextView>(R.id.right_corner_value_text_view)?.setPinkText()
        view.findViewById<TextView>(R.id.right_corner_title_text_view)?.setPinkText()
        view.findViewById<TextView>(R.id.right_corner_sub_title_text_view)?.setPinkText()

        // Each month slot holds the same child ids, so the bar is looked up inside its slot; a
        // direct lookup of month_progress on view would find only the first slot's bar.
        view.findViewById<View>(R.id.month_1).findViewById<View>(R.id.month_progress)
            ?.setBackgroundColorResId(R.color.mj_pink)
        view.findViewById<View>(R.id.month_2).findViewById<View>(R.id.month_progress)
            ?.setBackgroundColorResId(R.color.mj_pink)
        view.findViewById<View>(R.id.month_3).findViewById<View>(R.id.month_progress)
            ?.setBackgroundColorResId(R.color.mj_pink)
        view.findViewById<View>(R.id.month_4).findViewById<View>(R.id.month_progress)
            ?.setBackgroundColorResId(R.color.mj_pink)
        view.findViewById<View>(R.id.month_5).findViewById<View>(R.id.month_progress)
            ?.setBackgroundColorResId(R.color.mj_pink)
        view.findViewById<View>(R.id.month_6).findViewById<View>(R.id.month_progress)
            ?.setBackgroundColorResId(R.color.mj_pink)
    }

    val content: StatisticsContentDto? = content

    // A null content or a blank title hides the title view instead of showing empty text.
    if (content?.title.isNullOrBlank()) {
        view.findViewById<TextView>(R.id.title_text_view)?.visibility = View.GONE
    } else {
        view.findViewById<TextView>(R.id.title_text_view)?.apply {
            text = content?.title ?: ""
        }
    }

    // A null counter hides the whole corner container; a present counter with a null value or
    // title shows empty text, and a blank subtitle hides only the subtitle view.
    val leftCounter: StatisticsCounterDto? = content?.leftCounter
    if (leftCounter == null) {
        view.findViewById<LinearLayout>(R.id.left_corner_container)?.visibility = View.GONE
    } else {
        view.findViewById<TextView>(R.id.left_corner_value_text_view)?.apply {
            text = leftCounter.value ?: ""
        }
        view.findViewById<TextView>(R.id.left_corner_title_text_view)?.apply {
            text = leftCounter.title ?: ""
        }

        leftCounter.subtitle.let {
            if (it.isNullOrBlank()) {
                view.findViewById<TextView>(R.id.left_corner_sub_title_text_view)?.visibility =
                    View.GONE
            } else {
                view.findViewById<TextView>(R.id.left_corner_sub_title_text_view)?.apply {
                    text = it
                }
            }
        }
    }

    // Same rules as the left corner, applied to the right corner views.
    val rightCounter: StatisticsCounterDto? = content?.rightCounter
    if (rightCounter == null) {
        view.findViewById<LinearLayout>(R.id.right_corner_container)?.visibility = View.GONE
    } else {
        view.findViewById<TextView>(R.id.right_corner_value_text_view)?.apply {
            text = rightCounter.value ?: ""
        }
        view.findViewById<TextView>(R.id.right_corner_title_text_view)?.apply {
            text = rightCounter.title ?: ""
        }

        rightCounter.subtitle.let {
            if (it.isNullOrBlank()) {
                view.findViewById<TextView>(R.id.right_corner_sub_title_text_view)?.visibility =
                    View.GONE
            } else {
                view.findViewById<TextView>(R.id.right_corner_sub_title_text_view)?.apply {
                    text = it
                }
            }
        }
    }

    // Without graph data no bar is touched, so the month slots keep whatever the layout declares.
    content?.data?.let {
        view.setUpMonthBars(it, timeStatistics)
    }

    widgetsViewContainer?.addView(view)
}

/**
 * Sets a tint over the view's existing background instead of replacing it, so the layout's
 * drawable shape is kept; a view with no background shows no change.
 */
private fun View.setBackgroundColorResId(colorResId: Int) {
    backgroundTintList = ContextCompat.getColorStateList(context, colorResId)
}

/**
 * Pink text used by the time-statistics variant of the monthly card.
 */
private fun TextView.setPinkText() {
    setTextColor(ContextCompat.getColor(context, R.color.mj_pink))
}

/**
 * Fills the month slots in element order: index 0 goes to month_1 and index 5 to month_6. A null
 * graph max returns before any slot is filled. Because forEachIndexed is inline, the return at
 * MAX_NUM_OF_BARS leaves the whole function and ends the loop. An element with a null value is
 * skipped and its slot is left untouched, while later elements keep their own indexes, so gaps
 * stay in place.
 */
private fun View.setUpMonthBars(graphData: GraphDataDto, timeStatistics: Boolean) {
    val graphMax: Int = graphData.max ?: return
    graphData.elements?.forEachIndexed { index, element ->
        if (index >= MAX_NUM_OF_BARS) return

        val monthValue: Int = element.value ?: return@forEachIndexed

        var monthLabelTextView: TextView? = null
        var monthNameTextView: TextView? = null
        var currentMonthNameTextView: TextView? = null
        var monthProgressView: View? = null
        var monthContainer: View? = null
        var isActualMonth = false

        // Only index 5 is marked as the current month, so a graph with fewer than six elements, or
        // a null value at index 5, highlights no month.
        when (index) {
            0 -> {
                monthLabelTextView = findViewById<View>(R.id.month_1).findViewById(R.id.month_label)
                monthNameTextView = findViewById<View>(R.id.month_1).findViewById(R.id.month_name)
                currentMonthNameTextView = findViewById<View>(R.id.month_1).findViewById(R.id.current_month_name)
                monthProgressView = findViewById<View>(R.id.month_1).findViewById(R.id.month_progress)
                monthContainer = findViewById<View?>(R.id.month_1)
                isActualMonth = false
            }

            1 -> {
                monthLabelTextView = findViewById<View>(R.id.month_2).findViewById(R.id.month_label)
                monthNameTextView = findViewById<View>(R.id.month_2).findViewById(R.id.month_name)
                currentMonthNameTextView = findViewById<View>(R.id.month_2).findViewById(R.id.current_month_name)
                monthProgressView = findViewById<View>(R.id.month_2).findViewById(R.id.month_progress)
                monthContainer = findViewById<View?>(R.id.month_2)
                isActualMonth = false
            }

            2 -> {
                monthLabelTextView = findViewById<View>(R.id.month_3).findViewById(R.id.month_label)
                monthNameTextView = findViewById<View>(R.id.month_3).findViewById(R.id.month_name)
                currentMonthNameTextView = findViewById<View>(R.id.month_3).findViewById(R.id.current_month_name)
                monthProgressView = findViewById<View>(R.id.month_3).findViewById(R.id.month_progress)
                monthContainer = findViewById<View?>(R.id.month_3)
                isActualMonth = false
            }

            3 -> {
                monthLabelTextView = findViewById<View>(R.id.month_4).findViewById(R.id.month_label)
                monthNameTextView = findViewById<View>(R.id.month_4).findViewById(R.id.month_name)
                currentMonthNameTextView = findViewById<View>(R.id.month_4).findViewById(R.id.current_month_name)
                monthProgressView = findViewById<View>(R.id.month_4).findViewById(R.id.month_progress)
                monthContainer = findViewById<View?>(R.id.month_4)
                isActualMonth = false
            }

            4 -> {
                monthLabelTextView = findViewById<View>(R.id.month_5).findViewById(R.id.month_label)
                monthNameTextView = findViewById<View>(R.id.month_5).findViewById(R.id.month_name)
                currentMonthNameTextView = findViewById<View>(R.id.month_5).findViewById(R.id.current_month_name)
                monthProgressView = findViewById<View>(R.id.month_5).findViewById(R.id.month_progress)
                monthContainer = findViewById<View?>(R.id.month_5)
                isActualMonth = false
            }

            5 -> {
                monthLabelTextView = findViewById<View>(R.id.month_6).findViewById(R.id.month_label)
                monthNameTextView = findViewById<View>(R.id.month_6).findViewById(R.id.month_name)
                currentMonthNameTextView = findViewById<View>(R.id.month_6).findViewById(R.id.current_month_name)
                monthProgressView = findViewById<View>(R.id.month_6).findViewById(R.id.month_progress)
                monthContainer = findViewById<View?>(R.id.month_6)
                isActualMonth = true
            }

            else -> {
                Log.e(TAG, "Unsupported month index: $index")
            }
        }

        // Views that were not found stay null here, and setUpMonthBar skips them through safe
        // calls.
        setUpMonthBar(
            graphMax,
            monthValue,
            element.title ?: "",
            monthLabelTextView,
            monthNameTextView,
            currentMonthNameTextView,
            monthProgressView,
            monthContainer,
            isActualMonth,
            timeStatistics
        )
    }
}

/**
 * Writes one month slot: the value label, the bar height and which of the two name views shows. It
 * then makes the slot visible; no other code here sets a month container visible.
 */
private fun setUpMonthBar(
    graphMax: Int,
    monthValue: Int,
    monthName: String,
    monthLabelTextView: TextView?,
    monthNameTextView: TextView?,
    currentMonthNameTextView: TextView?,
    monthProgressView: View?,
    monthContainer: View?,
    isActualMonth: Boolean = false,
    timeStatistics: Boolean = false,
) {
    monthLabelTextView?.text = "${monthValue}"

    // For zero or negative values the bar keeps its layout height.
    if (monthValue > 0) {
        monthProgressView?.apply {
            val layoutParams: ViewGroup.LayoutParams  = layoutParams

            // Bar height in dp, relative to the graph max scaled up by 10%.
            val scaledMax = graphMax * 1.1f
            // This reduces to 115 * monthValue / scaledMax. Example: graphMax 20 gives scaledMax
            // 22; a value of 11 gives 115 * 11 / 22 = 57.5 dp, and a value of 20 gives about 104.5
            // dp, so the tallest bar leaves roughly a tenth of the track empty. Values above
            // graphMax but up to 22 still fit within 115 dp.
            val progressHeight: Float =
                MONTH_PROGRESS_BACKGROUND_HEIGHT * (100f / (scaledMax / monthValue)) / 100

            // dpToPx turns the dp height into pixels for the view's context, and the result is
            // rounded to whole pixels. Reassigning layoutParams makes the view request a new
            // layout; changing the height field alone does not.
            layoutParams.height = dpToPx(context, progressHeight).roundToInt()
            this.layoutParams = layoutParams
        }
    }

    // The current month shows its label and name in the accent color and uses current_month_name
    // in place of month_name. Other months do the reverse, so each slot shows exactly one name
    // view.
    if (isActualMonth) {
        monthLabelTextView?.setTextColor(timeStatistics)
        monthNameTextView?.visibility = View.GONE
        currentMonthNameTextView?.setTextColor(timeStatistics)
        currentMonthNameTextView?.text = monthName
        currentMonthNameTextView?.visibility = View.VISIBLE
    } else {
        currentMonthNameTextView?.visibility = View.GONE
        monthNameTextView?.text = monthName
        monthNameTextView?.visibility = View.VISIBLE
    }

    monthContainer?.visibility = View.VISIBLE
}

/**
 * Overload chosen by the Boolean argument: pink for time statistics, blue otherwise. Calls with an
 * Int color still reach TextView's own setTextColor, because members win over extensions.
 */
private fun TextView.setTextColor(timeStatistics: Boolean) {
    setTextColor(
        ContextCompat.getColor(context, if (timeStatistics) R.color.mj_pink else R.color.mj_blue)
    )
}

/**
 * Inflates the daily card: title, main title, main result, description and up to seven day
 * counters in slots title1 to title7. Missing text becomes empty, and a missing main result shows
 * "-".
 */
fun StatisticDetailsDto.setUpDailyStatisticsWidget(
    viewRoot: ViewGroup?,
    widgetsViewContainer: LinearLayout?,
    activity: Activity
) {
    val view = LayoutInflater.from(activity)
        .inflate(R.layout.widget_daily_statistics, viewRoot, false)

    val content = content

    view.findViewById<TextView>(R.id.daily_stats_title_text_view)?.apply {
        text = content?.title ?: ""
    }
    view.findViewById<TextView>(R.id.main_title_text_view)?.apply {
        text = content?.mainTitle ?: ""
    }
    view.findViewById<TextView>(R.id.main_result_text_view)?.apply {
        // The template turns the result into a string whatever its type, and null falls back to
        // "-".
        text = "${content?.mainResult ?: "-"}"
    }
    view.findViewById<TextView>(R.id.description_text_view)?.apply {
        text = content?.description ?: ""
    }

    // Resolved once and shared by every counter marked main.
    val blueTextColor = ContextCompat.getColor(view.context, R.color.mj_blue)

    // The counter's index picks its slot. Counters past the seventh are logged and skipped while
    // the loop goes on, unlike the month bars, which stop. A list shorter than seven leaves the
    // remaining slots as the layout declares them.
    content?.dailyCounters?.forEachIndexed { index, counter ->
        when (index) {
            0 -> {
                // The text views are looked up inside their container; a missing container gives
                // null views, which setUp ignores.
                val titleView =
                    view.findViewById<LinearLayout?>(R.id.title1_container)
                        ?.findViewById<TextView?>(R.id.title1_text_view)
                val valueView =
                    view.findViewById<LinearLayout?>(R.id.title1_container)
                        ?.findViewById<TextView?>(R.id.value1_text_view)

                counter.setUp(titleView, valueView, blueTextColor)
            }

            1 -> {
                val titleView =
                    view.findViewById<LinearLayout?>(R.id.title2_container)
                        ?.findViewById<TextView?>(R.id.title2_text_view)
                val valueView =
                    view.findViewById<LinearLayout?>(R.id.title2_container)
                        ?.findViewById<TextView?>(R.id.value2_text_view)

                counter.setUp(titleView, valueView, blueTextColor)
            }

            2 -> {
                val titleView =
                    view.findViewById<LinearLayout?>(R.id.title3_container)
                        ?.findViewById<TextView?>(R.id.title3_text_view)
                val valueView =
                    view.findViewById<LinearLayout?>(R.id.title3_container)
                        ?.findViewById<TextView?>(R.id.value3_text_view)

                counter.setUp(titleView, valueView, blueTextColor)
            }

            3 -> {
                val titleView =
                    view.findViewById<LinearLayout?>(R.id.title4_container)
                        ?.findViewById<TextView?>(R.id.title4_text_view)
                val valueView =
                    view.findViewById<LinearLayout?>(R.id.title4_container)
                        ?.findViewById<TextView?>(R.id.value4_text_view)

                counter.setUp(titleView, valueView, blueTextColor)
            }

            4 -> {
                val titleView =
                    view.findViewById<LinearLayout?>(R.id.title5_container)
                        ?.findViewById<TextView?>(R.id.title5_text_view)
                val valueView =
                    view.findViewById<LinearLayout?>(R.id.title5_container)
                        ?.findViewById<TextView?>(R.id.value5_text_view)

                counter.setUp(titleView, valueView, blueTextColor)
            }

            5 -> {
                val titleView =
                    view.findViewById<LinearLayout?>(R.id.title6_container)
                        ?.findViewById<TextView?>(R.id.title6_text_view)
                val valueView =
                    view.findViewById<LinearLayout?>(R.id.title6_container)
                        ?.findViewById<TextView?>(R.id.value6_text_view)

                counter.setUp(titleView, valueView, blueTextColor)
            }

            6 -> {
                val titleView =
                    view.findViewById<LinearLayout?>(R.id.title7_container)
                        ?.findViewById<TextView?>(R.id.title7_text_view)
                val valueView =
                    view.findViewById<LinearLayout?>(R.id.title7_container)
                        ?.findViewById<TextView?>(R.id.value7_text_view)

                counter.setUp(titleView, valueView, blueTextColor)
            }

            else -> {
                Log.e(TAG, "Unsupported day index: $index")
            }
        }
    }

    widgetsViewContainer?.addView(view)
}

/**
 * Fills one day slot. Only main == true recolors both views blue; false or null keep the layout's
 * colors, which is enough because each card is freshly inflated. A null title gives empty text and
 * a null value gives "-".
 */
private fun DailyStatisticsCounterDto.setUp(
    titleTextView: TextView?,
    valueTextView: TextView?,
    blueTextColor: Int
) {
    if (main == true) {
        titleTextView?.setTextColor(blueTextColor)
        valueTextView?.setTextColor(blueTextColor)
    }
    titleTextView?.text = title ?: ""
    valueTextView?.text = "${value ?: "-"}"
}

/**
 * Inflates the fitness classes card with a title and top and bottom counters. A null counter
 * leaves its three views with the layout's text instead of hiding them, and a null subtitle
 * becomes empty text, not a hidden view, unlike the monthly corners.
 */
fun StatisticDetailsDto.setUpFitnessClassesWidget(
    viewRoot: ViewGroup?,
    widgetsViewContainer: LinearLayout?,
    activity: Activity
) {
    val view = LayoutInflater.from(activity)
        .inflate(R.layout.widget_fitness_classes, viewRoot, false)

    val content = content

    view.findViewById<TextView>(R.id.fitness_title_text_view)?.apply {
        text = content?.title ?: ""
    }
    content?.topCounter?.let { topCounter ->
        view.findViewById<TextView>(R.id.top_counter_value)?.apply {
            text = topCounter.value ?: ""
        }
        view.findViewById<TextView>(R.id.top_counter_title)?.apply {
            text = topCounter.title ?: ""
        }
        view.findViewById<TextView>(R.id.top_counter_subtitle)?.apply {
            text = topCounter.subtitle ?: ""
        }
    }
    content?.bottomCounter?.let { bottomCounter ->
        view.findViewById<TextView>(R.id.bottom_counter_value)?.apply {
            text = bottomCounter.value ?: ""
        }
        view.findViewById<TextView>(R.id.bottom_counter_title)?.apply {
            text = bottomCounter.title ?: ""
        }
        view.findViewById<TextView>(R.id.bottom_counter_subtitle)?.apply {
            text = bottomCounter.subtitle ?: ""
        }
    }

    widgetsViewContainer?.addView(view)
}

/**
 * Same structure and null handling as the fitness classes card, but on the pt_ prefixed view ids
 * of its own layout.
 */
fun StatisticDetailsDto.setUpPersonalTrainingWidget(
    viewRoot: ViewGroup?,
    widgetsViewContainer: LinearLayout?,
    activity: Activity
) {
    val view = LayoutInflater.from(activity)
        .inflate(R.layout.widget_personal_training, viewRoot, false)

    val content = content

    view.findViewById<TextView>(R.id.pt_title_text_view)?.apply {
        text = content?.title ?: ""
    }
    content?.topCounter?.let { topCounter ->
        view.findViewById<TextView>(R.id.pt_top_counter_value)?.apply {
            text = topCounter.value ?: ""
        }
        view.findViewById<TextView>(R.id.pt_top_counter_title)?.apply {
            text = topCounter.title ?: ""
        }
        view.findViewById<TextView>(R.id.pt_top_counter_subtitle)?.apply {
            text = topCounter.subtitle ?: ""
        }
    }
    content?.bottomCounter?.let { bottomCounter ->
        view.findViewById<TextView>(R.id.pt_bottom_counter_value)?.apply {
            text = bottomCounter.value ?: ""
        }
        view.findViewById<TextView>(R.id.pt_bottom_counter_title)?.apply {
            text = bottomCounter.title ?: ""
        }
        view.findViewById<TextView>(R.id.pt_bottom_counter_subtitle)?.apply {
            text = bottomCounter.subtitle ?: ""
        }
    }

    widgetsViewContainer?.addView(view)
}

/**
 * Adds the static info card; it reads no DTO data, so it is a plain function rather than an
 * extension on StatisticDetailsDto.
 */
fun setUpStatisticsInfoWidget(
    viewRoot: ViewGroup?,
    widgetsViewContainer: LinearLayout?,
    activity: Activity
) {
    val view = LayoutInflater.from(activity)
        .inflate(R.layout.widget_statistics_info, viewRoot, false)

    widgetsViewContainer?.addView(view)
}
