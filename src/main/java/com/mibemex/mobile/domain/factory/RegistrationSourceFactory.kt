/*
 * Wraps the registration endpoints of the api, keeping no state of its own. Each method passes its
 * request object straight to the matching api call and turns that call into LiveData with
 * createLiveData. Callers observe a Resource that holds either the response or an error.
 */
package com.mibemex.mobile.domain.factory

import androidx.lifecycle.LiveData

import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.request.MemberCheckRequest
import com.mibemex.mobile.data.api.request.MemberPeselCheckRequest
import com.mibemex.mobile.data.api.response.CompleteRegistrationResponse
import com.mibemex.mobile.data.api.response.MemberCheckResponse
import com.mibemex.mobile.data.api.utils.createLiveData
import com.mibemex.mobile.data.entity.registration.CompleteRegistrationData
import com.mibemex.mobile.data.entity.registration.RegistrationData

class RegistrationSourceFactory(private val api: Api) {

    /**
     * Checks whether a member matching the request already exists; peselExists below does the same
     * check for a PESEL request.
     */
    fun exists(memberCheckRequest: MemberCheckRequest): LiveData<Resource<MemberCheckResponse>> {
        return api.exists(memberCheckRequest).createLiveData()
    }

    fun peselExists(peselCheckRequest: MemberPeselCheckRequest): LiveData<Resource<MemberCheckResponse>> {
        return api.peselExists(peselCheckRequest).createLiveData()
    }

    /**
     * The result type is Resource<Void>, so observers learn only whether the call succeeded or
     * failed, never a response body.
     */
    fun initialSignUp(registrationRequest: RegistrationData): LiveData<Resource<Void>> {
        return api.initialSignUp(registrationRequest).createLiveData()
    }

    /**
     * Unlike initialSignUp, this step returns a CompleteRegistrationResponse body inside the
     * Resource.
     */
    fun signUp(completeRegistrationData: CompleteRegistrationData): LiveData<Resource<CompleteRegistrationResponse>> {
        return api.signUp(completeRegistrationData).createLiveData()
    }
}
