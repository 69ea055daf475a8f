/*
 * Pages a fixed span of months around the month of the starting week, with one CalendarFragment
 * per page. Position and month convert linearly, month = zeroYearMonth + (position -
 * positionZero), so the two lookups invert each other at month level.
 */
package com.mibemex.mobile.presentation.screen.schedule.calendar

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import org.threeten.bp.YearMonth
import org.threeten.bp.temporal.ChronoUnit

class MonthPagerAdapter(
    fragmentManager: FragmentManager,
    zeroYearWeek: YearMonthWeek,
    private val trainerContext: Boolean
) : FragmentStatePagerAdapter(fragmentManager) {

    private val zeroYearMonth = YearMonth.of(zeroYearWeek.yearWeek.year.value, zeroYearWeek.month)
    private val firstYearMonthToShow =
        zeroYearMonth.minusMonths(12).let { YearMonth.of(it.year, it.month) }
    private val lastYearMonthToShow =
        zeroYearMonth.plusMonths(12).let { YearMonth.of(it.year, it.month) }
    /**
     * This counts 24 months, so positions 0 to 23 show zeroYearMonth - 12 through zeroYearMonth +
     * 11, and positionZero is 12.
     */
    private val countOfShownMonths =
        ChronoUnit.MONTHS.between(firstYearMonthToShow, lastYearMonthToShow).toInt()
    // Pager position that shows zeroYearMonth
    val positionZero = countOfShownMonths / 2

    /**
     * A week two months after zeroYearMonth maps to 2 + 12 = 14; the result is not clamped to 0 to
     * 23.
     */
    fun getPositionForFocusedWeek(focusedWeek: YearMonthWeek) =
        ChronoUnit.MONTHS.between(zeroYearMonth, focusedWeek.yearMonth).toInt() + positionZero

    fun getViewPagerMonthForPosition(position: Int): YearMonthWeek {
        val positionMonth = zeroYearMonth.plusMonths((position - positionZero).toLong())
        return YearMonthWeek.ofLocalDate(positionMonth.atDay(1))
    }

    override fun getItem(position: Int): Fragment =
        CalendarFragment.getInstance(getViewPagerMonthForPosition(position).yearMonth, trainerContext)

    override fun getCount() = countOfShownMonths

}
