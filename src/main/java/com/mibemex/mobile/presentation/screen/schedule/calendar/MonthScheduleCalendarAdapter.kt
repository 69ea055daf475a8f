/*
 * Backs a fixed grid of 42 day cells (6 rows of 7) that starts at the base class's
 * firstVisibleDay, and feeds each ScheduleMonthDayViewHolder the schedule item and current-day
 * state for its date. A cell's position is the day offset from firstVisibleDay. The property
 * setters use that mapping to refresh only the cells whose state changed. resolveFocusedDate picks
 * the day to focus once the view pager settles on a month.
 */
package com.mibemex.mobile.presentation.screen.schedule.calendar

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.presentation.screen.schedule.calendar.calendarwidget.MonthCalendarAdapter
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth
import org.threeten.bp.temporal.ChronoUnit

class MonthScheduleCalendarAdapter : MonthCalendarAdapter<ScheduleMonthDayViewHolder>() {

    companion object {
        private val VISIBLE_DAY_COUNT = DayOfWeek.values().size * 6
    }

    init {
        setHasStableIds(true)
    }

    /**
     * A new listener rebinds every cell so each click handler captures it; assigning the same
     * listener again does nothing.
     */
    var onDayClickListener: ((LocalDate) -> Unit)? = null
        set(value) {
            val old = field
            field = value
            if (old != value) notifyDataSetChanged()
        }
    /**
     * Refreshes just the cells for the previous and the new current day.
     */
    var currentDay: LocalDate = LocalDate.now()
        set(value) {
            val old = field
            field = value
            if (old != value) {
                notifyItemChanged(old)
                notifyItemChanged(value)
            }
        }
    /**
     * The diff is taken against the old map before it is replaced, so only added, removed or
     * changed dates are refreshed.
     */
    var calendarItems: Map<LocalDate, CalendarItem> = mapOf()
        set(value) {
            val diffKeys = extractDiffCalendarItemsKeys(field, value)
            field = value
            diffKeys.forEach { date ->
                notifyItemChanged(date)
            }
        }

    override val lastVisibleDay: LocalDate get() = firstVisibleDay.plusDays((VISIBLE_DAY_COUNT - 1).toLong())

    override fun getItemCount(): Int = VISIBLE_DAY_COUNT

    override fun getItemId(position: Int) = position.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ScheduleMonthDayViewHolder(parent)

    override fun onBindMonthDayViewHolder(holder: ScheduleMonthDayViewHolder, day: LocalDate, yearMonth: YearMonth) {
        super.onBindMonthDayViewHolder(holder, day, yearMonth)
        holder.bind(calendarItems[day], currentDay)
        // With no listener this passes null, which clears any handler left on a recycled view.
        holder.itemView.setOnClickListener(onDayClickListener?.let { listener -> View.OnClickListener { listener(day) } })
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val pool = RecyclerView.RecycledViewPool()
        // Each attached RecyclerView gets its own pool, holding up to 42 × 6 = 252 views of view
        // type 0.
        pool.setMaxRecycledViews(0, VISIBLE_DAY_COUNT * 6)
        recyclerView.setRecycledViewPool(pool)
    }

    fun getItemPosition(date: LocalDate) = ChronoUnit.DAYS.between(firstVisibleDay, date).toInt()
    fun getItem(position: Int): LocalDate = firstVisibleDay.plusDays(position.toLong())

    fun notifyItemChanged(value: LocalDate) = notifyItemChanged(getItemPosition(value))

    /**
     * Returns null when the pager's month differs from this adapter's month. Otherwise it returns
     * the selected date if it lies within the 42-day grid, even among a neighbouring month's days,
     * and else the first day of this month.
     */
    fun resolveFocusedDate(
        viewPagerCurrentYearWeek: YearMonthWeek,
        selectedDate: LocalDate
    ): LocalDate? {
        return when {
            YearMonth.of(
                viewPagerCurrentYearWeek.yearWeek.year.value, viewPagerCurrentYearWeek.month
            ) != month -> null //this month is not the viewPager resolved current month - no change (no focused date will be set)
            !isDateWithinVisibleArea(selectedDate) -> {
                //viewPager current month is the same as the adapter month, but selected date is not visible atm
                month.atDay(1)
            }
            else -> {
                //viewPager current month is the same as the adapter month and selected date is visible
                selectedDate
            }
        }
    }

    private fun isDateWithinVisibleArea(date: LocalDate) =
        !date.isBefore(firstVisibleDay) && !date.isAfter(lastVisibleDay)

    /**
     * For example, old {a→x, b→y} and new {b→z, c→w} give {a, c, b}: a was removed, c was added
     * and b changed; shared keys with equal values are skipped.
     */
    private fun extractDiffCalendarItemsKeys(
        old: Map<LocalDate, CalendarItem>,
        new: Map<LocalDate, CalendarItem>
    ): Set<LocalDate> {
        val oldKeys = old.keys
        val newKeys = new.keys
        val intersect = oldKeys.intersect(newKeys)
        val diffKeysWithinIntersect = intersect.filter { old[it] != new[it] }
        return oldKeys.minus(intersect)
            .plus(newKeys.minus(intersect))
            .plus(diffKeysWithinIntersect)
    }

}
