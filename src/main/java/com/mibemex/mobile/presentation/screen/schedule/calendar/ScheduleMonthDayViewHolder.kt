/*
 * Renders one day cell of the month grid in two passes. bind(date, yearMonth) stores the date and
 * shows its number, dimmed to 35% opacity when it falls outside the shown month.
 * bind(calendarItem, currentDate) then sets the two indicator views and picks the text color and
 * background. The second pass reads boundDate, so it must follow the first for the same holder, or
 * the lateinit field throws. Colors and drawables are resolved once per resource id, in companion
 * caches that every holder shares.
 */
package com.mibemex.mobile.presentation.screen.schedule.calendar

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.mibemex.mobile.R
import com.mibemex.mobile.presentation.screen.schedule.calendar.calendarwidget.DayOfMonthViewHolder
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth

class ScheduleMonthDayViewHolder(parent: ViewGroup) :
    DayOfMonthViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_calendar_day, parent, false)
    ) {

    companion object {
        /**
         * The caches are keyed only by resource id, so the first Context to resolve an id supplies
         * the value that all later holders reuse. The same Drawable instance is also set as the
         * background of many views.
         */
        private val colorCache = mutableMapOf<Int, Int>()
        private val drawableCache = mutableMapOf<Int, Drawable>()

        private fun getColor(context: Context, @ColorRes colorRes: Int) =
            colorCache.getOrPut(colorRes) { ContextCompat.getColor(context, colorRes) }

        private fun getDrawable(context: Context, @DrawableRes drawableRes: Int) =
            drawableCache.getOrPut(drawableRes) { context.getDrawable(drawableRes) }
    }

    private val context: Context
        get() = itemView.context

    private lateinit var boundDate: LocalDate
    /**
     * This is never assigned, so ordinary days get a null background, which removes any highlight
     * left by an earlier bind.
     */
    private var normalBackground: Drawable? = null
    private val normalTextColor = getColor(context, R.color.black)
    private val currentDayTextColor = getColor(context, R.color.white)
    private val currentDayBackground = getDrawable(context, R.drawable.calendar_current_day_background)
    private val todaysDayBackground = getDrawable(context, R.drawable.calendar_today_background)

    private val day = itemView.findViewById<TextView>(R.id.day)
    private val personalTrainingAvailableIndicator =
        itemView.findViewById<View>(R.id.personalTrainingAvailableIndicator)
    private val signedUpIndicator =
        itemView.findViewById<View>(R.id.signedUpIndicator)

    override fun bind(date: LocalDate, yearMonth: YearMonth) {
        boundDate = date
        day.text = date.dayOfMonth.toString()
        day.alpha = if (date.month == yearMonth.month) 1.0F else 0.35F
    }

    fun bind(calendarItem: CalendarItem?, currentDate: LocalDate) {
        personalTrainingAvailableIndicator.visibility =
            if (calendarItem?.personalTrainingsAvailable == true) View.VISIBLE else View.GONE
        signedUpIndicator.visibility = if (calendarItem?.signedUp != true) View.GONE else View.VISIBLE
        day.apply {
            // The current day is checked before today, so when both are the same date the
            // current-day styling wins.
            when (boundDate) {
                currentDate -> {
                    setTextColor(currentDayTextColor)
                    background = currentDayBackground
                }
                LocalDate.now() -> {
                    setTextColor(normalTextColor)
                    background = todaysDayBackground
                }
                else -> {
                    setTextColor(normalTextColor)
                    background = normalBackground
                }
            }
        }
    }

}
