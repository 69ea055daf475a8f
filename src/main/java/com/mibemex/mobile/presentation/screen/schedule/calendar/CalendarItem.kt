/*
 * Holds per-day flags for training availability and sign-up status.
 */
package com.mibemex.mobile.presentation.screen.schedule.calendar

data class CalendarItem(
    val personalTrainingsAvailable: Boolean,
    val signedUp: Boolean
)
