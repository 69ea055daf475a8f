/*
 * Refreshes a schedule entry repository only when refreshIfOlderThan decides that its data is
 * older than the given seconds. When a refresh starts, its result is observed once by
 * RefreshIfOlderThanErrorHandler and the preloader is shown; otherwise the action only logs.
 */
package com.mibemex.mobile.presentation.screen.schedule

import android.util.Log

import com.mibemex.mobile.data.entity.schedule.ScheduleEntry
import com.mibemex.mobile.data.repository.Repository
import com.mibemex.mobile.utils.livedata.observeOnce
import com.mibemex.mobile.utils.livedata.refreshIfOlderThan

internal class RefreshIfOlderThanAction(
    private val seconds: Long,
    private val model: ScheduleViewModel
) : (Repository<Collection<ScheduleEntry>>) -> Unit {
    override fun invoke(it: Repository<Collection<ScheduleEntry>>) {
        // A null result means no refresh was started, so the elvis branch only logs. also returns
        // its non-null receiver, so both logs never run together.
        it.refreshIfOlderThan(seconds)
            ?.also {
                it.observeOnce(RefreshIfOlderThanErrorHandler(model))
                Log.d("n7.ScheduleVM", "Refreshing, because refresh time has ellapsed.")
                model._preloaderShown.value = true
            }
            ?: Log.d("n7.ScheduleVM", "Not refreshing, because refresh time has not ellapsed.")
    }
}
