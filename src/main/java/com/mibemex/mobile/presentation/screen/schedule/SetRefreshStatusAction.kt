/*
 * Publishes a copy of a refresh-wrapper set in which the wrappers for one repository LiveData
 * carry a new status flag.
 */
package com.mibemex.mobile.presentation.screen.schedule

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.mibemex.mobile.data.repository.Repository

class SetRefreshStatusAction(val liveData: MutableLiveData<Set<RepoRefreshWrapper>>, val repoLiveData: LiveData<out Repository<*>>, val newStatus: Boolean) : Function1<Set<RepoRefreshWrapper>, Unit> {
    override fun invoke(set: Set<RepoRefreshWrapper>) {
        // Matching uses equality on repo, other wrappers pass through unchanged, and a copy is
        // published even when nothing matches.
        liveData.value = set.map {
            if (it.repo == repoLiveData) {
                RepoRefreshWrapper(it.repo, newStatus)
            } else it
        }.toSet()
    }
}
