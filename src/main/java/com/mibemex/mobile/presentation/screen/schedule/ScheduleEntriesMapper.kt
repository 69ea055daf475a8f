/*
 * Maps a nullable schedule entry repository to the LiveData of the entries it holds.
 */
package com.mibemex.mobile.presentation.screen.schedule

import androidx.lifecycle.LiveData

import com.mibemex.mobile.data.entity.schedule.ScheduleEntry
import com.mibemex.mobile.data.repository.Repository

object ScheduleEntriesMapper : Function1<Repository<Collection<ScheduleEntry>>?, LiveData<Collection<ScheduleEntry>>> {
    override fun invoke(repository: Repository<Collection<ScheduleEntry>>?): LiveData<Collection<ScheduleEntry>>{
        // A null repository throws a NullPointerException here instead of yielding an empty
        // LiveData.
        return repository!!.data
    }

}
