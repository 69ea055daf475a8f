/*
 * Maps each social login operation to one Api call, builds the request object where needed, and
 * converts the result to LiveData with createLiveData. No session state is touched here, unlike
 * the email login interactor.
 */
package com.mibemex.mobile.domain.interactor.login

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.login_social.Origin
import com.mibemex.mobile.data.api.request.FbCompleteRegistrationRequest
import com.mibemex.mobile.data.api.request.FbLoginRequest
import com.mibemex.mobile.data.api.request.LoginSocialRequest
import com.mibemex.mobile.data.api.utils.createLiveData
import com.mibemex.mobile.data.entity.Token

class LoginSocialInteractorImpl(private val api: Api) : LoginSocialInteractor {

    override fun fbLogin(fbLoginRequest: FbLoginRequest): LiveData<Resource<Token>> {
        return api.fbLogin(fbLoginRequest).createLiveData()
    }

    override fun fbCompleteRegistration(confirmationId: String, socialAccessToken: String, originClubId: Long, marketingAgreement: Boolean, tradeAgreement: Boolean): LiveData<Resource<Token>> {
        // The arguments go to FbCompleteRegistrationRequest in the same positional order they
        // arrive, so reordering parameters on either side changes the meaning.
        return api.fbCompleteRegistration(FbCompleteRegistrationRequest(confirmationId, socialAccessToken,originClubId, marketingAgreement, tradeAgreement)).createLiveData()
    }

    override fun loginSocial(state: String, authCode: String, provider: String): LiveData<Resource<Token>> {
        // The origin is always the name of Origin.MOBILE, followed by state, authCode and provider
        // in that positional order.
        return api.loginSocial(LoginSocialRequest(Origin.MOBILE.name, state, authCode, provider)).createLiveData()
    }
}
