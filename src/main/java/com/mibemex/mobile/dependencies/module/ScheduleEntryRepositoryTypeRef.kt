/*
 * Captures the concrete ScheduleEntryRepository class rather than the generic Repository
 * interface.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.impl.ScheduleEntryRepository
import org.kodein.di.TypeReference

class ScheduleEntryRepositoryTypeRef : TypeReference<ScheduleEntryRepository>()
