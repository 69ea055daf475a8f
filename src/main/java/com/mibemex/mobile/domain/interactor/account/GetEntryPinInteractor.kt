/*
 * Contract for fetching the entry PIN response, delivered as LiveData wrapped in a Resource.
 */
package com.mibemex.mobile.domain.interactor.account

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.response.GetEntryPinResponse

interface GetEntryPinInteractor {
    fun getEntryPin(): LiveData<Resource<GetEntryPinResponse>>
}
