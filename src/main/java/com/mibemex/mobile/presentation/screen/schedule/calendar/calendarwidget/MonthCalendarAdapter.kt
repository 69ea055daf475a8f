package com.mibemex.mobile.presentation.screen.schedule.calendar.calendarwidget

import androidx.recyclerview.widget.RecyclerView

import java.util.Locale

import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth
import org.threeten.bp.temporal.TemporalAdjusters
import org.threeten.bp.temporal.WeekFields

/**
 * Lays out one month as day cells, one per position, starting with the locale's first weekday of
 * the week that holds the 1st, so leading days may come from the previous month. The subclass
 * decides how many cells there are through lastVisibleDay and getItemCount.
 */
abstract class MonthCalendarAdapter<VH : DayOfMonthViewHolder> : RecyclerView.Adapter<VH>() {

    /**
     * Read once from the default locale, like the week-day header row, so both start on the same
     * weekday.
     */
    private val firstDayOfWeek: DayOfWeek = WeekFields.of(Locale.getDefault()).firstDayOfWeek

    /**
     * Every cell depends on the month, so changing it rebinds them all.
     */
    var month: YearMonth = YearMonth.now()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    // Position 0 shows this day.
    val firstVisibleDay: LocalDate
        get() = month.atDay(1).with(TemporalAdjusters.previousOrSame(firstDayOfWeek))

    abstract val lastVisibleDay: LocalDate

    override fun onBindViewHolder(holder: VH, position: Int) {
        onBindMonthDayViewHolder(holder, firstVisibleDay.plusDays(position.toLong()), month)
    }

    open fun onBindMonthDayViewHolder(holder: VH, day: LocalDate, yearMonth: YearMonth) {
        holder.bind(day, yearMonth)
    }
}
