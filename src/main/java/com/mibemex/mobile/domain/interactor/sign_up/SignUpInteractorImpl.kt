/*
 * Completes sign-up by handing CompleteRegistrationData to RegistrationSourceFactory.signUp and
 * returning that LiveData directly, the same delegation the initial-step and member-check
 * interactors use.
 */
package com.mibemex.mobile.domain.interactor.sign_up

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.response.CompleteRegistrationResponse
import com.mibemex.mobile.data.entity.registration.CompleteRegistrationData
import com.mibemex.mobile.domain.factory.RegistrationSourceFactory

internal class SignUpInteractorImpl(
    private val dataSourceFactory: RegistrationSourceFactory
): SignUpInteractor {

    override fun signUp(completeRegistrationData: CompleteRegistrationData): LiveData<Resource<CompleteRegistrationResponse>> =
        dataSourceFactory.signUp(completeRegistrationData)

}
