/*
 * Observes an age-based refresh once: a non-null error is reported, the preloader hidden and the
 * schedule entry repository re-added to reposToRefresh; null does nothing.
 */
package com.mibemex.mobile.presentation.screen.schedule

import com.mibemex.mobile.domain.error.Error

internal class RefreshIfOlderThanErrorHandler(
    private val model: ScheduleViewModel
) : (Error?) -> Unit {
    override fun invoke(error: Error?) {
        error?.also {
            model.handleError(it)
            model._preloaderShown.value = false
            with(model) { reposToRefresh.addRepoLiveData(scheduleEntryRepositoryLiveData) }
        }
    }
}
