/*
 * Contract for submitting the first sign-up step; the Resource carries a status but no body.
 */
package com.mibemex.mobile.domain.interactor.sign_up

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.entity.registration.RegistrationData

interface InitialSignUpInteractor {
    fun initialSignUp(registrationRequest: RegistrationData): LiveData<Resource<Void>>
}
