/*
 * Builds a provider's login dialog URL, recognises its redirect and exchanges the returned code
 * for session tokens. One random state per instance is written into the dialog URL, checked
 * against the redirect in getAuthCode and sent again with the code in loginSocial, so all three
 * must run on the same instance. A successful exchange stores both tokens in the user session
 * before reporting Unit.
 */
package com.mibemex.mobile.presentation.screen.login.external_app_login

import android.net.Uri
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.login_social.LoginProvider
import com.mibemex.mobile.data.auth.UserSession
import com.mibemex.mobile.domain.interactor.login.LoginSocialInteractor
import com.mibemex.mobile.domain.livedata.utils.map
import java.util.UUID

class ExternalAppLoginViewModelImpl(
    private val loginSocialInteractor: LoginSocialInteractor,
    private val userSession: UserSession
) : ViewModel(), ExternalAppLoginViewModel {

    companion object {
        private const val STATE = "{st=state123abc,ds=123456789}"
        private const val REDIRECT_URL_PREFIX = "https://app.example/login_successful"
        const val URL_PARAM_KEY_CODE = "code"
        private val TAG: String = ExternalAppLoginViewModel::class.java.simpleName
    }

    override var loginProvider = ""

    // Each login sends STATE with a random st of its own and takes back only a redirect that
    // carries it, so a redirect that this login did not start is refused.
    private val state = STATE.replace("state123abc", UUID.randomUUID().toString())

    override val loginDialogUrl: String
        get() = (if (loginProvider == LoginProvider.FACEBOOK.name)
            FacebookLoginParams.LOGIN_DIALOG_URL
        else
            GoogleLoginParams.LOGIN_DIALOG_URL).replace(STATE, state)

    override fun isRedirectUrl(url: String): Boolean =
        url.startsWith(prefix = REDIRECT_URL_PREFIX)

    override fun getAuthCode(url: String) =
        try {
            // Returns "" when the state parameter differs from this instance's, when there is no
            // code parameter, or when parsing throws; the caller treats "" as failure.
            Uri.parse(url).takeIf { it.getQueryParameter("state") == state }
                ?.getQueryParameter(URL_PARAM_KEY_CODE) ?: ""
        } catch (e: Exception) {
            Log.e(TAG, e.localizedMessage, e)
            ""
        }

    override fun loginSocial(authCode: String): LiveData<Resource<Unit>> = loginSocialInteractor.loginSocial(
        state = state, authCode = authCode, provider = loginProvider
    ).map {

        // Missing or blank tokens turn the result into a Resource with null data that carries the
        // source error, so nothing is saved.
        if (it.data?.accessToken == null
            || it.data?.refreshToken == null
            || it.data.accessToken.isBlank()
            || it.data.refreshToken.isBlank()
        )
            Resource(null, error = it.error)
        else {
            // Tokens are saved before Unit is returned, so the session already holds them when the
            // caller navigates on success.
            userSession.apply {
                authData = UserSession.AuthData(
                    accessToken = it.data.accessToken,
                    refreshToken = it.data.refreshToken
                )
                save()
            }
            Resource(Unit, error = it.error)
        }
    }

    object GoogleLoginParams {
        const val LOGIN_DIALOG_URL =
            "https://accounts.google.com/o/oauth2/v2/auth?" +
                    "scope=https://www.googleapis.com/auth/userinfo.profile email&" +
                    "response_type=code&" +
                    "redirect_uri=${REDIRECT_URL_PREFIX}&" +
                    "client_id=YOUR_GOOGLE_CLIENT_ID&" +
                    "state=$STATE&" +
                    "access_type=offline&" +
                    "prompt=consent"
    }

    object FacebookLoginParams {
        const val LOGIN_DIALOG_URL =
            "https://www.facebook.com/v4.0/dialog/oauth?" +
                    "client_id=YOUR_FACEBOOK_APP_ID&" +
                    "redirect_uri=${REDIRECT_URL_PREFIX}&" +
                    "response_type=code&" +
                    "scope=email&" +
                    "state=$STATE"
    }
}
