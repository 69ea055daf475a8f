/*
 * Subclassing TypeReference keeps the full Repository<Collection<ScheduleEntry>> type at runtime
 * for Kodein, despite generic erasure.
 */
package com.mibemex.mobile.presentation.screen.schedule

import com.mibemex.mobile.data.entity.schedule.ScheduleEntry
import com.mibemex.mobile.data.repository.Repository

import org.kodein.di.TypeReference

class ScheduleEntryRepositoryTypeReference :
    TypeReference<Repository<Collection<ScheduleEntry>>>()
