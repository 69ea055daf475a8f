/*
 * Pages through weeks as fragments over 25 months centred on the zero week's month, and a week
 * split by a month end takes one page per month. The page count and the middle position are fixed
 * at construction. getDateForPosition turns a page index into a date whose week and month getItem
 * passes to CalendarFragment, and getPositionForFocusedWeek maps the other way. Both use the
 * locale's first weekday and midWeekMonthEdgeCount to account for the extra pages.
 */
package com.mibemex.mobile.presentation.screen.schedule.calendar

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.mibemex.mobile.data.entity.time.YearWeek
import java.util.Locale
import kotlin.math.abs
import kotlin.math.sign
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth
import org.threeten.bp.temporal.ChronoUnit
import org.threeten.bp.temporal.TemporalAdjuster
import org.threeten.bp.temporal.TemporalAdjusters
import org.threeten.bp.temporal.WeekFields

class WeekPagerAdapter(
    fragmentManager: FragmentManager,
    private val zeroYearWeek: YearMonthWeek,
    private val trainerContext: Boolean
) : FragmentStatePagerAdapter(fragmentManager) {

    private val zeroYearMonth: YearMonth =
        YearMonth.of(zeroYearWeek.yearWeek.year.value, zeroYearWeek.month)
    private val firstYearMonthToShow = with(zeroYearMonth.minusMonths(12)) {
        YearMonth.of(
            this.year,
            this.month
        )
    }
    private val lastYearMonthToShow = with(zeroYearMonth.plusMonths(12)) {
        YearMonth.of(this.year, this.month)
    }
    private val weekFields: WeekFields = WeekFields.of(Locale.getDefault())
    /**
     * Whole weeks across the span, plus one extra page for each month end that falls mid-week.
     * WEEKS.between truncates a partial final week.
     */
    private val countOfShownWeeks: Int =
        ChronoUnit.WEEKS.between(
            LocalDate.of(firstYearMonthToShow.year, firstYearMonthToShow.month, 1),
            lastYearMonthToShow.atEndOfMonth()
        )
            .toInt() +
                midWeekMonthEdgeCount(
                    LocalDate.of(
                        firstYearMonthToShow.year,
                        firstYearMonthToShow.month,
                        1
                    ),
                    lastYearMonthToShow.atEndOfMonth()
                )
    private val positionZero: Int = countOfShownWeeks / 2

    fun getPositionForFocusedWeek(focusedWeek: YearMonthWeek): Int {
        val firstDayOfTheZeroWeek = zeroYearWeek.yearWeek.firstDayOfWeek
        val firstDayOfFocusedWeek = focusedWeek.yearWeek.firstDayOfWeek

        val offset = ChronoUnit.WEEKS.between(firstDayOfTheZeroWeek, firstDayOfFocusedWeek).toInt()
        val midWeekEdges = midWeekMonthEdgeCount(firstDayOfTheZeroWeek, firstDayOfFocusedWeek)
        // Each mid-week month end crossed adds one page in the direction of travel. For example, 3
        // weeks forward across one split week gives positionZero + 4, and 3 weeks back gives
        // positionZero - 4. Only the focused week's first day is used, not its month.
        return positionZero + offset + (offset.sign.takeIf { it != 0 } ?: 1) * midWeekEdges
    }

    // Counts the month ends between the two dates that fall in the middle of a week.
    private fun midWeekMonthEdgeCount(dateFrom: LocalDate, dateTo: LocalDate): Int {
        if (dateFrom.isAfter(dateTo)) return midWeekMonthEdgeCount(dateTo, dateFrom)
        if (YearMonth.of(dateFrom.year, dateFrom.month) ==
            YearMonth.of(dateTo.year, dateTo.month)
        ) {
            return 0
        }

        var acc = 0
        var tempDate = YearMonth.of(dateFrom.year, dateFrom.month)
        // Checks each month end from dateFrom's month onward, including dateTo's month when dateTo
        // is its last day. A month whose following day is not the locale's first weekday splits a
        // week, and each such month adds one.
        while (true) {
            if (tempDate.atEndOfMonth()?.plusDays(1)?.dayOfWeek != weekFields.firstDayOfWeek) {
                acc++
            }
            tempDate = tempDate.plusMonths(1)
            if (tempDate.atEndOfMonth()?.isAfter(dateTo) == true) break
        }
        return acc
    }

    // Maps a pager position to a date; a week split by a month end takes two pages.
    fun getDateForPosition(position: Int): LocalDate {
        val diff = position - positionZero
        val zeroWeekFirstDay = zeroYearWeek.yearWeek.firstDayOfWeek
        val zeroWeekFirstDayDow = zeroWeekFirstDay.dayOfWeek
        if (diff == 0) {
            var result: LocalDate
            result = zeroWeekFirstDay
            // A week that starts in the previous month but is shown for the zero month takes its
            // last day, so the date lands in the zero month. The month comparison misses a
            // December-to-January week, which the year check below catches.
            if (zeroYearWeek.month.value > result.monthValue) {
                result = zeroYearWeek.yearWeek.lastDayOfWeek
            }
            // For a week crossing a year boundary, the date is pinned to the zero month's first day.
            if (result.year != zeroYearWeek.yearMonth.year) {
                result = zeroYearWeek.yearMonth.atDay(1)
            }

            return result
        } else {
            val firstLocalDate =
                zeroYearWeek.yearWeek.firstDayOfWeek
            val zeroWeekLastDayDow = zeroYearWeek.yearWeek.lastDayOfWeek.dayOfWeek
            // Moves a date back to the start of the week containing it.
            val nearestPrevLastEdge =
                TemporalAdjusters.previousOrSame(firstLocalDate.dayOfWeek)
            val weekDistance = position - positionZero

            val correction = weekDistance.sign.takeIf { it != 0 } ?: 1
            // Weeks from the zero week to the week holding the zero month's far edge: its last day
            // when moving forward, its first day when moving back.
            var delta = ChronoUnit.WEEKS.between(
                firstLocalDate,
                monthEdgeDay(nearestPrevLastEdge, zeroYearWeek.yearMonth, correction)
            )
            // Inside the zero month no split week is crossed. Going back, the week's last day is
            // used, so the week straddling the month start still maps into the zero month.
            if (abs(weekDistance) <= abs(delta)) {
                val weekToGo = firstLocalDate.plusWeeks(weekDistance.toLong())
                return if (correction >= 0) {
                    weekToGo.with(TemporalAdjusters.previousOrSame(zeroWeekFirstDayDow))
                } else {
                    weekToGo.with(TemporalAdjusters.nextOrSame(zeroWeekLastDayDow))
                }
            } else {
                var currentMonth = zeroYearWeek.yearMonth
                var additionDelta = 0
                var result = 0L
                var prevDelta = 0
                // Each pass moves one month outward, and a split edge week adds one page to
                // additionDelta and delta. Example: the zero week starts on its month's first day
                // and the month ends mid-week, so delta is 4. Position +4 gives the edge week's
                // start, +5 returns that week's next-month side, and +6 loops once and returns 5
                // weeks after the zero week.
                while (abs(weekDistance) > abs(delta)) {
                    val monWeek = YearWeek.ofLocalDate(
                        monthEdgeDay(
                            nearestPrevLastEdge,
                            currentMonth,
                            correction
                        )
                    )
                    val containsMonthEdge = monWeek.containsMonthEdge
                    // One page past delta is the second page of a split edge week, so the date
                    // moves to that week's day on the far side of the month end.
                    if (abs(weekDistance - delta.toInt()) == 1) {

                        result = ((if (containsMonthEdge) abs(delta) else abs(weekDistance).toLong()) - additionDelta) * correction

                        return if (correction >= 0) {
                            firstLocalDate.plusWeeks(result).with(TemporalAdjusters.nextOrSame(zeroWeekLastDayDow))
                        } else {
                            firstLocalDate.plusWeeks(result).with(TemporalAdjusters.previousOrSame(zeroWeekFirstDayDow))
                        }
                    } else {
                        if (containsMonthEdge) additionDelta++
                        currentMonth = currentMonth.plusMonths((correction * 1).toLong())
                        val res = ChronoUnit.WEEKS.between(
                            firstLocalDate,
                            monthEdgeDay(nearestPrevLastEdge, currentMonth, correction)
                        )
                        delta = additionDelta * correction + res
                        prevDelta = delta.toInt()
                    }
                }
                // Landing exactly on a later edge week returns its day on the near side of the
                // month end. Otherwise the extra pages are subtracted from the distance.
                return if (weekDistance - prevDelta == 0) {
                    if (correction >= 0) {
                        firstLocalDate.plusWeeks((abs(delta) - additionDelta) * correction).with(
                            TemporalAdjusters.previousOrSame(
                                zeroWeekFirstDayDow
                            )
                        )
                    } else {
                        firstLocalDate.plusWeeks((abs(delta) - additionDelta) * correction).with(
                            TemporalAdjusters.nextOrSame(zeroWeekLastDayDow)
                        )
                    }
                } else {
                    firstLocalDate.plusWeeks(((abs(weekDistance) - additionDelta) * correction).toLong())
                }
            }
        }
    }

    private fun monthEdgeDay(
        adjuster: TemporalAdjuster,
        yearMonth: YearMonth,
        correction: Int
    ): LocalDate = if (correction >= 0) {
        yearMonth.atEndOfMonth().with(adjuster)
    } else {
        yearMonth.atDay(1).with(adjuster)
    }

    override fun getItem(position: Int): Fragment {
        val date = getDateForPosition(position)
        // The month comes from the date, so the two pages of a split week produce different
        // YearMonthWeek values.
        return CalendarFragment.getInstance(YearMonthWeek.ofLocalDate(date), trainerContext)
    }

    override fun getCount(): Int = countOfShownWeeks
}
