/*
 * Date helpers for formatting, parsing and reading the current time. All pattern-based formatting
 * and parsing go through getDateFormat, which builds a new SimpleDateFormat in the default locale
 * on every call. The current-time helpers prefer TrueTime when it is initialised and fall back to
 * the device clock. Failures are logged and turned into an empty string, null or the current time
 * instead of being thrown.
 */
package com.mibemex.mobile.presentation.common.utils

import android.content.Context
import android.text.format.DateUtils
import android.util.Log
import com.mibemex.mobile.R
import com.instacart.library.truetime.TrueTime
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId

/**
 * Default pattern for getDateFormat. It is both the output of getCurrentDateAsString and the
 * expected input of customFormat.
 */
private const val DATE_PATTERN = "yyyy-MM-dd"
private const val TAG = "n7.DateUtils"
const val DATE_ISO_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"


fun getCurrentDateAsString(): String =
    getDateFormat().format(Date(getCurrentTrueTimeInMillis()))


/**
 * Reads the device clock, not TrueTime, so it can disagree with getCurrentDateAsString when the
 * two clocks differ.
 */
fun getTomorrowDateAsString(): String {
    val c = Calendar.getInstance()
    c.time = Date()
    c.add(Calendar.DATE, 1)
    return getDateFormat().format(c.time)
}

fun LocalDateTime.getFormattedDate(): String {
    return try {
        // ISO text from LocalDateTime.toString omits seconds when they are zero, so the output
        // ends at minutes in that case.
        toString().replace("T", ", ")
    } catch (e: Exception){
        Log.e(TAG, e.localizedMessage, e)
        ""
    }
}

/**
 * SimpleDateFormat.parse reads from the start of the string and may ignore trailing text, so an
 * ISO timestamp still yields its date part here.
 */
fun String.customFormat(outputPattern: String = "dd.MM.yyy"): String {
    return try {
        val inputSimpleDateFormat = getDateFormat()
        inputSimpleDateFormat.parse(this)?.let { date ->
            getDateFormat(outputPattern).format(date)
        } ?: ""
    } catch (e: Exception) {
        Log.e(TAG, e.localizedMessage, e)
        ""
    }
}

fun Date.formatted(outputPattern: String = "dd.MM.yyy HH:mm"): String {
    return try {
        getDateFormat(outputPattern).format(this)
    } catch (e: Exception) {
        Log.e(TAG, e.localizedMessage, e)
        ""
    }
}

/**
 * A fresh instance on every call, so no formatter state is shared between callers or threads.
 */
private fun getDateFormat(outputPattern: String = DATE_PATTERN) =
    SimpleDateFormat(outputPattern, Locale.getDefault())

fun LocalDateTime.toMilliseconds(): Long {
    return try {
        // Treats the value as local time in the device zone. On failure it returns the current
        // time instead of throwing.
        atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
    } catch (e: Exception) {
        Log.e(TAG, e.localizedMessage, e)
        getCurrentTrueTimeInMillis()
    }
}

fun getCurrentTrueTimeInMillis(): Long {
    return try {
        // TrueTime.now fails unless initialised, so that is checked first. The catch still covers
        // any other error.
        if (TrueTime.isInitialized()) {
            Log.d(TAG, "Get current true time in milliseconds.")
            val trueTimeInMillis = TrueTime.now().time
            trueTimeInMillis
        } else {
            Log.d(TAG, "Get system time in milliseconds.")
            System.currentTimeMillis()
        }
    } catch (e: Exception) {
        Log.e(TAG, "TrueTime error. Get system time in milliseconds.", e)
        System.currentTimeMillis()
    }
}

fun getCurrentTrueTimeInSeconds(): Long {
    return try {
        if (TrueTime.isInitialized()) {
            val trueTimeInMillis = TrueTime.now().time
            // Truncates toward zero, so 1999 ms becomes 1 s.
            val trueTimeInSeconds = TimeUnit.MILLISECONDS.toSeconds(trueTimeInMillis)
            Log.d(TAG, "Get current true time in seconds.")
            trueTimeInSeconds
        } else {
            Log.d(TAG, "Get system time in seconds.")
            Instant.now().epochSecond
        }
    } catch (e: Exception) {
        Log.e(TAG, "TrueTime error. Get system time in seconds.", e)
        Instant.now().epochSecond
    }
}

/**
 * Only ParseException is caught. An invalid pattern throws from the constructor above, outside the
 * try.
 */
fun String.toDate(pattern: String = DATE_ISO_FORMAT): Date? {
    val sdf = getDateFormat(pattern)
    return try {
        sdf.parse(this)
    } catch (e: ParseException) {
        Log.e(TAG, e.localizedMessage, e)
        null
    }
}

fun Date.isToday(): Boolean = DateUtils.isToday(time)

fun Date.formattedDayOfMonth(context: Context): String {
    val calendar = Calendar.getInstance().apply {
        time = this@formattedDayOfMonth
    }

    return if (calendar.isCurrentWeek()) {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so Monday (2) maps to index 1. The array is
        // therefore read as Sunday-first.
        val dayOfWeekIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1
        try {
            context.resources.getStringArray(R.array.mj_days_of_week)[dayOfWeekIndex]
        } catch (e: IndexOutOfBoundsException) {
            Log.e(TAG, e.localizedMessage, e)
            ""
        }
    } else {
        // MONTH is zero-based, so January is index 0.
        val monthIndex = calendar.get(Calendar.MONTH)
        val monthName = try {
            context.resources.getStringArray(R.array.months).asList()[monthIndex]
        } catch (e: IndexOutOfBoundsException) {
            Log.e(TAG, e.localizedMessage, e)
        }

        "${calendar.get(Calendar.DAY_OF_MONTH)}\n$monthName"
    }
}

/**
 * Matches week-of-year and year against now. Week boundaries follow the default locale's first day
 * of the week.
 */
private fun Calendar.isCurrentWeek(): Boolean {
    val currentCalendar = Calendar.getInstance()
    return get(Calendar.WEEK_OF_YEAR) == currentCalendar.get(Calendar.WEEK_OF_YEAR) &&
            get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR)
}
