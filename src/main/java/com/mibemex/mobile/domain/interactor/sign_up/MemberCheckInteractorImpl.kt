/*
 * Implements both member lookups by delegating each call, unchanged, to the matching method of one
 * injected RegistrationSourceFactory.
 */
package com.mibemex.mobile.domain.interactor.sign_up

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.request.MemberCheckRequest
import com.mibemex.mobile.data.api.request.MemberPeselCheckRequest
import com.mibemex.mobile.data.api.response.MemberCheckResponse
import com.mibemex.mobile.domain.factory.RegistrationSourceFactory

internal class MemberCheckInteractorImpl(
    private val dataSourceFactory: RegistrationSourceFactory
): MemberCheckInteractor {

    override fun exists(memberCheckRequest: MemberCheckRequest): LiveData<Resource<MemberCheckResponse>> =
        dataSourceFactory.exists(memberCheckRequest)

    /**
     * Returns the same response type as exists, so callers can read both results the same way;
     * only the request type and the factory method differ.
     */
    override fun peselExists(peselCheckRequest: MemberPeselCheckRequest): LiveData<Resource<MemberCheckResponse>> =
        dataSourceFactory.peselExists(peselCheckRequest)

}
