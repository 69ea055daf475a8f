package com.mibemex.mobile.utils

import android.content.Context
import com.mibemex.mobile.R
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoUnit

/**
 * Eight digits with no separators; tried second when parsing API dates.
 */
val recurrenceRuleDateFormat: DateTimeFormatter =
    DateTimeFormatter.ofPattern("yyyyMMdd")

val apiDateFormat: DateTimeFormatter =
    DateTimeFormatter.ofPattern("yyyy-MM-dd")

/**
 * Formatter for printing time in format `HH:mm`.
 */
val hourMinuteTimeFormat: DateTimeFormatter =
    DateTimeFormatter.ofPattern("HH:mm")

/**
 * Order matters: local form first, then zoned; a zoned match keeps the wall-clock time and drops
 * the zone.
 */
val apiPossibleDateTimeFormatters: List<DateTimeFormatter> =
    listOf(DateTimeFormatter.ISO_LOCAL_DATE_TIME, DateTimeFormatter.ISO_ZONED_DATE_TIME)

val apiPossibleDateFormatters: List<DateTimeFormatter> =
    listOf(apiDateFormat, recurrenceRuleDateFormat)

/**
 * Tries to parse the given [LocalDateTime], which is produced by API. This should
 * correspond to all possible formats of [LocalDateTime] that can be found in retrieved data.
 *
 * @see apiPossibleDateTimeFormatters
 */
fun String.ofApiDateTimeFormat(): LocalDateTime? =
    formatDateTimeWithProvidedFormatters(this, apiPossibleDateTimeFormatters)

/**
 * Tries to parse [LocalDate], which is produced by API. This should
 * correspond to all possible formats of [LocalDate] that can be found in retrieved data.
 */
fun String.ofApiDateFormat(): LocalDate? =
    formatDateWithProvidedFormatters(this, apiPossibleDateFormatters)

/**
 * Creates a more readable string, that will represent this [LocalDateTime] in text.
 *
 * @param now Purpose of using this parameter is to give client code ability
 * to define specifically for which date should the method act as for the current one.
 */
fun LocalDateTime.toVerbalDateNumericHour(
    context: Context,
    now: LocalDateTime
): String {
    // Each label covers a half-open range from one midnight, relative to now, to the next.
    val tomorrow = now.truncatedTo(ChronoUnit.DAYS).plusDays(1)
    val today = now.truncatedTo(ChronoUnit.DAYS)
    val yesterday = now.truncatedTo(ChronoUnit.DAYS).minusDays(1)
    val dayAfterTomorrow = now.truncatedTo(ChronoUnit.DAYS).plusDays(2)
    val threeDaysFromToday = now.truncatedTo(ChronoUnit.DAYS).plusDays(3)

    // Anything before yesterday or from three days on falls back to the numeric yyyy-MM-dd date.
    val result = when {
        !this.isBefore(today) && this.isBefore(tomorrow) -> context.resources.getString(
            R.string.today
        )
        this.isBefore(today) && !this.isBefore(yesterday) -> context.resources.getString(
            R.string.time_relation_yesterday
        )
        !this.isBefore(tomorrow) && this.isBefore(dayAfterTomorrow) -> context.resources.getString(
            R.string.tomorrow
        )
        !this.isBefore(dayAfterTomorrow) && this.isBefore(threeDaysFromToday) -> context.resources.getString(
            R.string.time_relation_day_after_tomorrow
        )
        else -> this.format(apiDateFormat)
    }
    // Always appends the 24-hour time, so 9:05 today gives the today label, a comma, then 09:05.
    return "$result, ${this.format(hourMinuteTimeFormat)}"
}

/**
 * This method tries to parse the [text] to LocalDateTime with any of the [formatters]. If
 * any of them succeeds, the [LocalDateTime] parsed from the date-time string is returned.
 * Otherwise `null` is returned.
 *
 * @param text date time in the String format.
 * @param formatters formatters to try, in order.
 */
private fun formatDateTimeWithProvidedFormatters(
    text: String,
    formatters: List<DateTimeFormatter>
): LocalDateTime? {
    // The first formatter that parses wins; any exception only moves on to the next one.
    for (it in formatters) {
        try {
            return LocalDateTime.parse(text, it)
        } catch (e: Exception) {
            // Nothing to do here.
        }
    }

    // Null means no formatter matched, including for an empty string.
    return null
}

/**
 * This method tries to parse the [text] to [LocalDate] with any of the [formatters]. If
 * any of them succeeds, the [LocalDate] parsed from the date string is returned.
 * Otherwise `null` is returned.
 *
 * @param text date in the String format.
 * @param formatters formatters to try, in order.
 */
private fun formatDateWithProvidedFormatters(
    text: String,
    formatters: List<DateTimeFormatter>
): LocalDate? {
    // The first formatter that parses wins; failures are swallowed and null means none matched.
    for (it in formatters) {
        try {
            return LocalDate.parse(text, it)
        } catch (e: Exception) {
            // Nothing to do here.
        }
    }

    return null
}
