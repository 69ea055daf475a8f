/*
 * Starts an unconditional refresh of one repository and observes its result once through
 * RefreshSpecificErrorHandler, which then updates or removes that repository's entry in
 * reposToRefresh.
 */
package com.mibemex.mobile.presentation.screen.schedule

import androidx.lifecycle.LiveData

import com.mibemex.mobile.data.repository.Repository
import com.mibemex.mobile.utils.livedata.observeOnce

internal class RefreshSpecificRepositoryAction(
    private val repoLiveData: LiveData<out Repository<*>>,
    private val model: ScheduleViewModel
) : (Repository<*>) -> Unit {

    override fun invoke(it: Repository<*>) {
        // The preloader is shown only for the schedule entry repository, which matches how the
        // handler hides it.
        if (repoLiveData == model.scheduleEntryRepositoryLiveData)
            model._preloaderShown.value = true
        it.refresh().observeOnce(
            RefreshSpecificErrorHandler(
                model,
                repoLiveData
            )
        )
    }
}
