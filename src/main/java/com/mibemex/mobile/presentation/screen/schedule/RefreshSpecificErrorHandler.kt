/*
 * Handles the result of refreshing one repository. On error it reports it, marks the repository as
 * not refreshing, and hides the preloader only for the schedule entry repository.
 */
package com.mibemex.mobile.presentation.screen.schedule

import androidx.lifecycle.LiveData

import com.mibemex.mobile.domain.error.Error
import com.mibemex.mobile.data.repository.Repository

internal class RefreshSpecificErrorHandler(
    private val model: ScheduleViewModel,
    val repoLiveData: LiveData<out Repository<*>>
) : (Error?) -> Unit {
    override fun invoke(e: Error?) = e
        ?.also {
            model.handleError(it)
            if (repoLiveData == model.scheduleEntryRepositoryLiveData)
                model._preloaderShown.value = false
            with(model) { reposToRefresh.setRefreshStatus(repoLiveData, false) }
        }?.let { Unit }
        ?: Unit.also {
            with(model) { reposToRefresh.removeRepoLiveData(repoLiveData) }
        }
}
