/*
 * Models a calendar week as a year plus a week number under a WeekFields rule. Each date getter
 * starts from January 1 moved into that week, then steps back to the week's first day; the last
 * day is six days later. The overlap and month-edge methods build on those two bounds.
 */
package com.mibemex.mobile.data.entity.time

import java.io.Serializable
import java.util.Locale

import org.threeten.bp.LocalDate
import org.threeten.bp.Year
import org.threeten.bp.YearMonth
import org.threeten.bp.temporal.TemporalAdjusters
import org.threeten.bp.temporal.WeekFields

data class YearWeek(
    val year: Year,
    val weekOfYear: Int,
    val weekFields: WeekFields = WeekFields.of(Locale.getDefault())
) : Serializable {

    /**
     * Moves January 1 into week weekOfYear as numbered by weekFields, keeping its day of week.
     */
    val localDateWithin: LocalDate
        get() = year.atDay(1).with(weekFields.weekOfYear(), weekOfYear.toLong())

    /**
     * Month of the moved January 1, which need not match the month of firstDayOfWeek.
     */
    val yearMonth: YearMonth
        get() = year.atDay(1)
            .with(weekFields.weekOfYear(), weekOfYear.toLong()).let { YearMonth.of(it.year, it.month) }

    val firstDayOfWeek: LocalDate
        get() = localDateWithin.with(
        TemporalAdjusters.previousOrSame(
            weekFields.firstDayOfWeek
        )
    )

    val lastDayOfWeek: LocalDate
        get() = firstDayOfWeek.plusDays(6)

    /**
     * Evaluated once at construction rather than per access; declared outside the constructor, so
     * equals and copy ignore it.
     */
    val containsMonthEdge = (firstDayOfWeek.month != lastDayOfWeek.month)

    fun intersectsWith(yearMonth: YearMonth): Boolean {
        // Inclusive overlap test: true when any of the week's seven days falls inside the month.
        return !firstDayOfWeek.isAfter(yearMonth.atEndOfMonth()) &&
            !lastDayOfWeek.isBefore(yearMonth.atDay(1))
    }

    // For a week spanning two months, snaps the date to the month boundary on its side
    fun edgeClosestToDate(date: LocalDate): LocalDate {
        // Example: for a week Jan 29 to Feb 4, monthStart is Jan 31 and monthEnd is Feb 1, so Feb
        // 2 gives Feb 1 and Jan 30 gives Jan 31.
        return when {
            containsMonthEdge -> {
                val monthStart = firstDayOfWeek.with(TemporalAdjusters.lastDayOfMonth())
                val monthEnd = lastDayOfWeek.with(TemporalAdjusters.firstDayOfMonth())
                if (date.isAfter(monthStart)) monthEnd else monthStart
            }
            else -> date
        }
    }

    companion object {
        fun now(weekFields: WeekFields = WeekFields.of(Locale.getDefault())): YearWeek {
            return YearWeek(
                Year.now(),
                LocalDate.now().get(weekFields.weekOfYear()),
                weekFields
            )
        }

        fun ofLocalDate(
            date: LocalDate,
            weekFields: WeekFields = WeekFields.of(Locale.getDefault())
        ): YearWeek {
            // Week number counts within the date's calendar year, so days before that year's first
            // week get week 0.
            return YearWeek(
                Year.of(date.year),
                date.get(weekFields.weekOfYear()),
                weekFields
            )
        }
    }
}
