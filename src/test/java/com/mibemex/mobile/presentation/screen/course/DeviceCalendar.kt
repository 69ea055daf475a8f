/*
 * Stands in for the device calendar as a ContentProvider. Any query returns a single row holding
 * calendar id 7. Each insert appends a copy of the given values to the shared events list. delete
 * removes the events whose calendar id and custom app uri equal the first two selection arguments.
 * Because events sits in the companion object, tests read it directly and must clear it
 * themselves.
 */
package com.mibemex.mobile.presentation.screen.course

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.provider.CalendarContract

/** The phone's calendar for the tests: one writable calendar (id 7); keeps the events written to it. */
class DeviceCalendar : ContentProvider() {
    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null
    /**
     * The uri, projection and selection are ignored; every query gives the same one-row cursor.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(arrayOf(CalendarContract.Calendars._ID)).apply { addRow(arrayOf<Any>(7L)) }
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        // A copy is stored, so later changes to the caller's values do not reach the kept event.
        events += ContentValues(values)
        // The new id is the list size after adding, so the first event gets id 1. Ids can repeat
        // once events are deleted.
        return ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, events.size.toLong())
    }
    override fun delete(uri: Uri, s: String?, a: Array<String>?): Int {
        // Selection arguments must hold at least two values, calendar id then custom app uri, or
        // this throws. Values are compared as strings.
        val gone = events.filter { it.getAsString(CalendarContract.Events.CALENDAR_ID) == a!![0] &&
            it.getAsString(CalendarContract.Events.CUSTOM_APP_URI) == a[1] }
        events -= gone
        // The number of events removed is returned, and it is 0 when none matched.
        return gone.size
    }
    /**
     * Updates change nothing and report no rows.
     */
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0

    companion object { val events = mutableListOf<ContentValues>() }
}
