/*
 * Chooses between week-by-week and month-by-month paging for the schedule calendar.
 */
package com.mibemex.mobile.presentation.screen.schedule.calendar

enum class ScheduleCalendarMode {
    MONTH,
    WEEK
}
