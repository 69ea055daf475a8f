/*
 * Removes one repository LiveData from a set of refresh wrappers and publishes the resulting set.
 */
package com.mibemex.mobile.presentation.screen.schedule

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.mibemex.mobile.data.repository.Repository

class RemoveRepoLiveDataAction(val liveData: MutableLiveData<Set<RepoRefreshWrapper>>, val repoLiveData: LiveData<out Repository<*>>) :
    Function1<Set<RepoRefreshWrapper>, Unit> {
    override fun invoke(set: Set<RepoRefreshWrapper>) {
        // Wrappers are matched by equality on repo, and the set is assigned again even when
        // nothing matches.
        liveData.value = set.filter { it.repo != repoLiveData }.toSet()
    }

}
