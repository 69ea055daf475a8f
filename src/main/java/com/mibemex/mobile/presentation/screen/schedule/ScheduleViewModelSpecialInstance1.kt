/*
 * Kodein type token for resolving a FiltersRepository binding.
 */
package com.mibemex.mobile.presentation.screen.schedule

import com.mibemex.mobile.data.repository.FiltersRepository

import org.kodein.di.TypeReference

class ScheduleViewModelSpecialInstance1 : TypeReference<FiltersRepository>() {
}
