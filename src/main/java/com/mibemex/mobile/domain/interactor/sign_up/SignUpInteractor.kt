/*
 * Contract for the final sign-up step: it submits CompleteRegistrationData and exposes a
 * CompleteRegistrationResponse wrapped in a LiveData Resource.
 */
package com.mibemex.mobile.domain.interactor.sign_up

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.response.CompleteRegistrationResponse
import com.mibemex.mobile.data.entity.registration.CompleteRegistrationData

interface SignUpInteractor {
    fun signUp(completeRegistrationData: CompleteRegistrationData): LiveData<Resource<CompleteRegistrationResponse>>
}
