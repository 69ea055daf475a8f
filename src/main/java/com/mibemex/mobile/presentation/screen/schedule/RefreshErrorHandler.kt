/*
 * Reacts to a refresh result by reporting a non-null error, hiding the preloader and adding the
 * schedule entry repository LiveData back to reposToRefresh.
 */
package com.mibemex.mobile.presentation.screen.schedule

import com.mibemex.mobile.domain.error.Error

internal class RefreshErrorHandler(
    private val model: ScheduleViewModel
) : (Error?) -> Unit {
    /**
     * Nothing happens on a null error, and let gives Unit on both paths.
     */
    override fun invoke(e: Error?) = e?.also {
        model.handleError(it)
        model._preloaderShown.value = false
        with(model) { reposToRefresh.addRepoLiveData(scheduleEntryRepositoryLiveData) }
    }.let { Unit }
}
