/*
 * Contract for loading the member profile, with a flag to force a refresh.
 */
package com.mibemex.mobile.domain.interactor.account

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.entity.Member

interface GetProfileInteractor {
    fun getProfile(forceRefresh: Boolean): LiveData<Resource<Member>>
}
