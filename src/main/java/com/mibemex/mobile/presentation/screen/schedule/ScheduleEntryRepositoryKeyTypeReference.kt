/*
 * Subclassing TypeReference keeps the Multi2<Long, YearMonth> type for Kodein at runtime.
 */
package com.mibemex.mobile.presentation.screen.schedule

import org.kodein.di.Multi2
import org.kodein.di.TypeReference
import org.threeten.bp.YearMonth

class ScheduleEntryRepositoryKeyTypeReference : TypeReference<Multi2<Long, YearMonth>>()
