/*
 * Builds the pager adapter that matches calendarMode, keeps it, and routes position and month
 * lookups to it. Set calendarMode first, then call createAndReturnAdapter; each lookup casts the
 * kept adapter to the type the current mode expects. If the mode changes without a new adapter,
 * the cast yields null and the lookup throws IllegalStateException. A lookup made before any
 * adapter exists fails on the lateinit field.
 */
package com.mibemex.mobile.presentation.screen.schedule.calendar

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class CalendarPagerAdapterContainer {

    companion object {
        const val MAX_NUMBER_OF_MONTHS = 24
        private val TAG = CalendarPagerAdapterContainer::class.java.simpleName
    }

    var calendarMode = ScheduleCalendarMode.WEEK
    private lateinit var adapter: FragmentStatePagerAdapter

    fun createAndReturnAdapter(
        fragmentManager: FragmentManager,
        zeroYearWeek: YearMonthWeek,
        trainerContext: Boolean
    ) = when (calendarMode) {
        ScheduleCalendarMode.WEEK -> WeekPagerAdapter(fragmentManager, zeroYearWeek, trainerContext)
        ScheduleCalendarMode.MONTH -> MonthPagerAdapter(fragmentManager, zeroYearWeek, trainerContext)
    }.also { adapter = it }

    fun getPositionForFocusedWeek(focusedWeek: YearMonthWeek): Int =
        when (calendarMode) {
            ScheduleCalendarMode.WEEK ->
                (adapter as? WeekPagerAdapter)?.getPositionForFocusedWeek(focusedWeek)
            ScheduleCalendarMode.MONTH ->
                (adapter as? MonthPagerAdapter)?.getPositionForFocusedWeek(focusedWeek)
        } ?: throw IllegalStateException("$TAG - Inconsistence in calendar mode when getPositionForFocusedWeek() called")

    fun getViewPagerMonthForPosition(position: Int) =
        when (calendarMode) {
            ScheduleCalendarMode.WEEK ->
                (adapter as? WeekPagerAdapter)?.getDateForPosition(position)?.let { YearMonthWeek.ofLocalDate(it) }
            ScheduleCalendarMode.MONTH ->
                (adapter as? MonthPagerAdapter)?.getViewPagerMonthForPosition(position)
        } ?: throw IllegalStateException("$TAG - Inconsistence in calendar mode when getViewPagerMonthForPosition() called")

}
