/*
 * Kodein type token that keeps the full generic type LiveData<ZonedDateTime>, which erasure would
 * otherwise lose.
 */
package com.mibemex.mobile.presentation.screen.schedule

import androidx.lifecycle.LiveData

import org.kodein.di.TypeReference
import org.threeten.bp.ZonedDateTime

class ScheduleViewModelSpecialInstanceDefault2 : TypeReference<LiveData<ZonedDateTime>>() {
}
