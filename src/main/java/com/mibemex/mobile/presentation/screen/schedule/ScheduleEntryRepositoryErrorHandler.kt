/*
 * On a non-null error, passes it to the schedule view model, hides the preloader and adds
 * scheduleEntryRepositoryLiveData to reposToRefresh.
 */
package com.mibemex.mobile.presentation.screen.schedule

import com.mibemex.mobile.domain.error.Error

class ScheduleEntryRepositoryErrorHandler(val model: ScheduleViewModel) :
    Function1<Error?, Unit> {
    override fun invoke(it: Error?) {
        it?.let {
            model.handleError(it)
            model._preloaderShown.value = false
            with(model) { reposToRefresh.addRepoLiveData(scheduleEntryRepositoryLiveData) }
        }
    }
}
