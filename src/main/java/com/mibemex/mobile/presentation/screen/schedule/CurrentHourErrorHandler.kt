/*
 * Handles a load result by reporting a non-null error, hiding the preloader and adding the
 * schedule entry repository LiveData back to reposToRefresh.
 */
package com.mibemex.mobile.presentation.screen.schedule

import com.mibemex.mobile.domain.error.Error

internal class CurrentHourErrorHandler(
    private val model: ScheduleViewModel
) : (Error?) -> Unit {
    /**
     * A null error skips every step, and let makes both paths return Unit.
     */
    override fun invoke(e: Error?) = e?.also {
        model.handleError(it)
        model._preloaderShown.value = false
        with(model) { reposToRefresh.addRepoLiveData(scheduleEntryRepositoryLiveData) }
    }.let { Unit }
}
