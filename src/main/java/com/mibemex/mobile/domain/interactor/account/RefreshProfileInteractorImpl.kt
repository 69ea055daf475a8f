/*
 * Refreshes the member profile through the repository, always passing true, and exposes only a
 * nullable error.
 */
package com.mibemex.mobile.domain.interactor.account

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.entity.Member
import com.mibemex.mobile.data.repository.Repository
import com.mibemex.mobile.domain.error.Error

class RefreshProfileInteractorImpl(
    private val repository: Repository<Member>
) : RefreshProfileInteractor {

    override fun refresh(): LiveData<Error?> =
        repository.refresh(true)
}
