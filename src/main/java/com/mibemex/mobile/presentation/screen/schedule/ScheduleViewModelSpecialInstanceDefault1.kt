/*
 * Kodein type token for ChronoUnit from the ThreeTen backport.
 */
package com.mibemex.mobile.presentation.screen.schedule

import org.kodein.di.TypeReference
import org.threeten.bp.temporal.ChronoUnit

class ScheduleViewModelSpecialInstanceDefault1 : TypeReference<ChronoUnit>() {
}
