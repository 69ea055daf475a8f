/*
 * Captures Repository of Collection of ScheduleEntry, separate from the concrete
 * ScheduleEntryRepository token.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.entity.schedule.ScheduleEntry
import com.mibemex.mobile.data.repository.Repository
import org.kodein.di.TypeReference

class ScheduleEntryCollectionRepositoryTypeRef : TypeReference<Repository<Collection<ScheduleEntry>>>()
