/*
 * Row model pairing a schedule entry with its current-hour and first-of-hour display flags.
 */
package com.mibemex.mobile.presentation.screen.schedule

import com.mibemex.mobile.data.entity.schedule.ScheduleEntry

data class ScheduleEntryItem(
    var scheduleEntry: ScheduleEntry,
    val currentHour: Boolean = false,
    val firstItemOfHour: Boolean = false)
