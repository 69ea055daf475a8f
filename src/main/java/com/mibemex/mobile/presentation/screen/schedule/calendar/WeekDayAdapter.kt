/*
 * Supplies seven weekday headers, starting from the default locale's first day of the week. Each
 * position becomes a DayOfWeek that is handed to ScheduleWeekDayHeaderViewHolder.bind together
 * with the adapter's month.
 */
package com.mibemex.mobile.presentation.screen.schedule.calendar

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import org.threeten.bp.DayOfWeek
import org.threeten.bp.YearMonth
import org.threeten.bp.temporal.WeekFields

class WeekDayAdapter(val yearMonth: YearMonth) :
    RecyclerView.Adapter<ScheduleWeekDayHeaderViewHolder>() {

    /**
     * Read once at construction, so a later locale change is not picked up.
     */
    val firstDayOfWeek: DayOfWeek = WeekFields.of(Locale.getDefault()).firstDayOfWeek

    init {
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ScheduleWeekDayHeaderViewHolder =
        ScheduleWeekDayHeaderViewHolder(
            parent
        )

    override fun getItemCount(): Int = DayOfWeek.values().size

    override fun onBindViewHolder(holder: ScheduleWeekDayHeaderViewHolder, position: Int) {
        val adjust = position.toLong()
        // DayOfWeek.plus wraps modulo 7, so with SUNDAY first, position 1 gives MONDAY and
        // position 6 gives SATURDAY.
        val firstDayOfWeekNewValue = firstDayOfWeek.plus(adjust)
        holder.bind(firstDayOfWeekNewValue, yearMonth)
    }

    /**
     * Ids equal positions, which stays stable because the item count is fixed and each position
     * always maps to the same day.
     */
    override fun getItemId(position: Int): Long = position.toLong()

}
