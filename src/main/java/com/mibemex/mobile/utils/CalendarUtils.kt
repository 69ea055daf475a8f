package com.mibemex.mobile.utils

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.CalendarContract
import android.util.Log
import com.mibemex.mobile.data.api.model.course.CourseDto
import com.mibemex.mobile.presentation.screen.course.personal.PersonalCourseDetailsItem
import java.util.TimeZone
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId

private const val TAG = "CalendarUtils"

/**
 * The id of the calendar events are written to: the primary calendar if there is one, else the
 * first visible calendar the app may add events to. Null when there is none or the calendar
 * cannot be read (for example without the calendar permission).
 */
@JvmName("getDefaultCalendarIdOfContextAsync")
fun Context.getDefaultCalendarIdAsync(): Deferred<String?> = GlobalScope.async(Dispatchers.IO) {
    try {
        contentResolver.query(
            CalendarContract.Calendars.CONTENT_URI,
            arrayOf(CalendarContract.Calendars._ID),
            "${CalendarContract.Calendars.VISIBLE} = ? AND " +
                "${CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL} >= ?",
            arrayOf("1", CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR.toString()),
            "${CalendarContract.Calendars.IS_PRIMARY} DESC"
        )?.use { cursor -> if (cursor.moveToFirst()) cursor.getLong(0).toString() else null }
    } catch (e: Exception) {
        Log.e(TAG, e.localizedMessage, e)
        null
    }
}

fun getDefaultCalendarIdAsync(context: Context): Deferred<String?> =
    context.getDefaultCalendarIdAsync()

/**
 * Adds the group class to the calendar, marked with its reservation id so that
 * deleteCalendarEventAsync can find it. Resolves to the new event's uri, or null on failure.
 */
fun Context.createCalendarEventAsync(
    course: CourseDto,
    calendarId: String,
    reservationId: Long
): Deferred<Uri?> = createCalendarEventAsync(
    title = course.name,
    description = course.description,
    location = course.clubName,
    start = course.startDate,
    end = course.endDate,
    calendarId = calendarId,
    reservationId = reservationId
)

/**
 * Adds the personal training, titled with the trainer's name, to the calendar; see the group
 * class variant.
 */
fun Context.createCalendarEventAsync(
    course: PersonalCourseDetailsItem,
    calendarId: String,
    reservationId: Long
): Deferred<Uri?> = createCalendarEventAsync(
    title = course.trainerName,
    description = course.basicInformation?.joinToString("\n"),
    location = course.placeName,
    start = course.startDateTime,
    end = course.endDateTime,
    calendarId = calendarId,
    reservationId = reservationId
)

/**
 * Removes the event added for the reservation from the calendar. Resolves to the number of events
 * removed.
 */
fun Context.deleteCalendarEventAsync(reservationId: Long, calendarId: String): Deferred<Int> =
    GlobalScope.async(Dispatchers.IO) {
        try {
            contentResolver.delete(
                CalendarContract.Events.CONTENT_URI,
                "${CalendarContract.Events.CALENDAR_ID} = ? AND ${CalendarContract.Events.CUSTOM_APP_URI} = ?",
                arrayOf(calendarId, reservationUri(reservationId))
            )
        } catch (e: Exception) {
            Log.e(TAG, e.localizedMessage, e)
            0
        }
    }

private fun Context.createCalendarEventAsync(
    title: String?,
    description: String?,
    location: String?,
    start: LocalDateTime?,
    end: LocalDateTime?,
    calendarId: String,
    reservationId: Long
): Deferred<Uri?> = GlobalScope.async(Dispatchers.IO) {
    try {
        // An event without a start cannot be written; one without an end lasts no time.
        val startMillis = start?.toEpochMillis() ?: return@async null
        val values = ContentValues().apply {
            put(CalendarContract.Events.CALENDAR_ID, calendarId.toLong())
            put(CalendarContract.Events.TITLE, title)
            put(CalendarContract.Events.DESCRIPTION, description)
            put(CalendarContract.Events.EVENT_LOCATION, location)
            put(CalendarContract.Events.DTSTART, startMillis)
            put(CalendarContract.Events.DTEND, end?.toEpochMillis() ?: startMillis)
            put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
            put(CalendarContract.Events.CUSTOM_APP_PACKAGE, packageName)
            put(CalendarContract.Events.CUSTOM_APP_URI, reservationUri(reservationId))
        }
        contentResolver.insert(CalendarContract.Events.CONTENT_URI, values)
    } catch (e: Exception) {
        Log.e(TAG, e.localizedMessage, e)
        null
    }
}

private fun Context.reservationUri(reservationId: Long): String =
    Uri.Builder().scheme(packageName).authority("reservation").appendPath(reservationId.toString())
        .build().toString()

private fun LocalDateTime.toEpochMillis(): Long =
    atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
