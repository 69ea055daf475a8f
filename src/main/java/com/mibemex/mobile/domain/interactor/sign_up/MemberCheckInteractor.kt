/*
 * Contract for two member lookups during sign-up, one taking a MemberCheckRequest and one a
 * MemberPeselCheckRequest; both answer with a MemberCheckResponse.
 */
package com.mibemex.mobile.domain.interactor.sign_up

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.request.MemberCheckRequest
import com.mibemex.mobile.data.api.request.MemberPeselCheckRequest
import com.mibemex.mobile.data.api.response.MemberCheckResponse

interface MemberCheckInteractor {
    fun exists(memberCheckRequest: MemberCheckRequest): LiveData<Resource<MemberCheckResponse>>
    fun peselExists(peselCheckRequest: MemberPeselCheckRequest): LiveData<Resource<MemberCheckResponse>>
}
