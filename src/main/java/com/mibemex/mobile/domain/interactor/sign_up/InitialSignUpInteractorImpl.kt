/*
 * Forwards the initial sign-up request unchanged to RegistrationSourceFactory.initialSignUp and
 * returns its LiveData as is, so any request handling lives behind that factory.
 */
package com.mibemex.mobile.domain.interactor.sign_up

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.entity.registration.RegistrationData
import com.mibemex.mobile.domain.factory.RegistrationSourceFactory

internal class InitialSignUpInteractorImpl(
    private val dataSourceFactory: RegistrationSourceFactory
): InitialSignUpInteractor {
    override fun initialSignUp(registrationRequest: RegistrationData): LiveData<Resource<Void>> =
        dataSourceFactory.initialSignUp(registrationRequest)
}
