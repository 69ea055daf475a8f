/*
 * Loads the member profile from the Member repository and passes the result to RetryInteractor's
 * retry helper.
 */
package com.mibemex.mobile.domain.interactor.account

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.entity.Member
import com.mibemex.mobile.data.repository.Repository
import com.mibemex.mobile.domain.error.NoConnectionError
import com.mibemex.mobile.domain.interactor.RetryInteractor

class GetProfileInteractorImpl(
    private val repository: Repository<Member>
) : RetryInteractor(), GetProfileInteractor {

    /**
     * The first lambda runs getProfile again with the same flag. The second matches only emissions
     * whose error is NoConnectionError, so a null Resource never matches.
     */
    override fun getProfile(forceRefresh: Boolean): LiveData<Resource<Member>> =
        repository.createLiveData(forceRefresh).retry(
            { getProfile(forceRefresh) },
            { it?.error is NoConnectionError }
        )
}
