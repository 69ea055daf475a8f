/*
 * Publishes to the MutableLiveData a copy of the given set with a non-refreshing wrapper added for
 * one repository LiveData.
 */
package com.mibemex.mobile.presentation.screen.schedule

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.mibemex.mobile.data.repository.Repository

internal class AddRepoLiveDataAction(
    private val liveData: MutableLiveData<Set<RepoRefreshWrapper>>,
    private val repoLiveData: LiveData<out Repository<*>>
) : (Set<RepoRefreshWrapper>) -> Unit {
    override fun invoke(set: Set<RepoRefreshWrapper>) {
        // The set is copied before the add, so the caller's set is never changed.
        liveData.value = set.toMutableSet().apply {
            add(RepoRefreshWrapper(repoLiveData, false))
        }
    }
}
