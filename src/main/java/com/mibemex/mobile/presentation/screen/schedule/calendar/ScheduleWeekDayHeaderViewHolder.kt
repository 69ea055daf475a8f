/*
 * Renders one weekday column header. The holder inflates a layout whose root must be a TextView,
 * and each bind sets its text from a string array resource that is ordered Monday first.
 */
package com.mibemex.mobile.presentation.screen.schedule.calendar

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.mibemex.mobile.R
import com.mibemex.mobile.presentation.screen.schedule.calendar.calendarwidget.WeekDayHeaderViewHolder
import org.threeten.bp.DayOfWeek
import org.threeten.bp.YearMonth

class ScheduleWeekDayHeaderViewHolder(parent: ViewGroup) :
    WeekDayHeaderViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.item_calendar_week_day,
            parent,
            false
        )
    ) {

    /**
     * The cast throws ClassCastException if the layout's root is not a TextView.
     */
    private val weekDay: TextView = itemView as TextView

    override fun bind(dayOfWeek: DayOfWeek, month: YearMonth) {
        val dow = weekDay.context.resources.getStringArray(R.array.days_of_week)
        // Indices follow ISO order, with MONDAY at 0, so the array needs at least seven entries.
        // SUNDAY falls to the else branch and takes index 6. The month argument is not used.
        weekDay.text = when (dayOfWeek) {
            DayOfWeek.MONDAY -> dow[0]
            DayOfWeek.TUESDAY -> dow[1]
            DayOfWeek.WEDNESDAY -> dow[2]
            DayOfWeek.THURSDAY -> dow[3]
            DayOfWeek.FRIDAY -> dow[4]
            DayOfWeek.SATURDAY -> dow[5]
            else -> dow[6]
        }

    }
}
