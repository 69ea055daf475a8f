/*
 * Declares social login operations, each returning a Resource-wrapped Token as LiveData.
 */
package com.mibemex.mobile.domain.interactor.login

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.request.FbLoginRequest
import com.mibemex.mobile.data.entity.Token

interface LoginSocialInteractor {
    /**
     * Logs in with a prebuilt request.
     */
    fun fbLogin(fbLoginRequest: FbLoginRequest): LiveData<Resource<Token>>
    /**
     * Finishes a social registration using the given confirmation, club and agreement values.
     */
    fun fbCompleteRegistration(confirmationId: String, socialAccessToken: String, originClubId: Long, marketingAgreement: Boolean, tradeAgreement: Boolean): LiveData<Resource<Token>>
    /**
     * Logs in with an authorization code from a provider.
     */
    fun loginSocial(state: String, authCode: String, provider: String): LiveData<Resource<Token>>
}
