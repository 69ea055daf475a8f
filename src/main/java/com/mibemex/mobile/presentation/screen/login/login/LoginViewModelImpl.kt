/*
 * Connects the login screen to the login interactors and the stored user session. Email login
 * passes straight through to LoginInteractor. Facebook login maps the interactor's response: it
 * records an identity-confirmation id and, when both tokens arrive, saves them into UserSession
 * before emitting a Unit Resource. The CallbackManager created here is attached by
 * registerFacebookLoginCallback and detached by unregisterFacebookLoginCallback.
 */
package com.mibemex.mobile.presentation.screen.login.login

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.request.FbLoginRequest
import com.mibemex.mobile.data.auth.UserSession
import com.mibemex.mobile.domain.error.ServerError
import com.mibemex.mobile.domain.interactor.login.LoginInteractor
import com.mibemex.mobile.domain.interactor.login.LoginSocialInteractor
import com.mibemex.mobile.domain.livedata.utils.map
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

class LoginViewModelImpl(
    private val loginInteractor: LoginInteractor,
    private val loginSocialInteractor: LoginSocialInteractor,
    private val userSession: UserSession
) : ViewModel(), LoginViewModel {

    /**
     * Written inside the fbLogin mapping, so it reflects only the most recent response.
     */
    private var _identityConfirmationId: String? = null
    override val identityConfirmationId get() = _identityConfirmationId


    override var facebookCallbackManager: CallbackManager = CallbackManager.Factory.create()

    override fun registerFacebookLoginCallback(
        callback: FacebookCallback<LoginResult>,
        fragment: Fragment
    ) {
        // Registering first means the callback receives the result of the login started just
        // below.
        LoginManager.getInstance().registerCallback(facebookCallbackManager, callback)

        val accessToken = AccessToken.getCurrentAccessToken()
        // A token counts only when it is present and not expired; otherwise this method only
        // registers the callback.
        val isLoggedInWithFacebook = accessToken != null && !accessToken.isExpired

        if (isLoggedInWithFacebook) {
            LoginManager.getInstance().logInWithReadPermissions(fragment, FB_PERMISSIONS)
            Log.d(TAG, "Logged in via Facebook")
        }
    }

    override fun unregisterFacebookLoginCallback() {
        LoginManager.getInstance().unregisterCallback(facebookCallbackManager)
    }

    override fun login(
        email: String,
        password: String
    ) = loginInteractor.login(email, password)

    override fun fbLogin(fbAccessToken: String):

            LiveData<Resource<Unit>> = loginSocialInteractor.fbLogin(FbLoginRequest(fbAccessToken))
        .map { fbLoginResponse ->

            val accessToken = fbLoginResponse.data?.accessToken
            val refreshToken = fbLoginResponse.data?.refreshToken
            // Stored before branching, so it is kept even when the response carries an error.
            _identityConfirmationId = fbLoginResponse.data?.result

            fun hasWarningMessage(): Boolean = _identityConfirmationId.isNullOrBlank().not()
            fun hasAuthData(): Boolean = refreshToken.isNullOrBlank().not()
                    && accessToken.isNullOrBlank().not()

            // A non-blank result takes precedence over the tokens: the reply is treated as
            // success, but the tokens are not saved even if both are present, and authData stays
            // unchanged.
            when {
                hasWarningMessage() -> Resource(
                    data = Unit,
                    error = fbLoginResponse.error
                )
                hasAuthData() -> {
                    // The !! assertions hold because hasAuthData has checked that both tokens are
                    // non-blank.
                    userSession.authData = UserSession.AuthData(
                        accessToken = accessToken!!,
                        refreshToken = refreshToken!!
                    )
                    userSession.save()

                    Resource(
                        data = Unit,
                        error = fbLoginResponse.error
                    )
                }

                else -> Resource(
                    data = null,
                    error = fbLoginResponse.error ?: ServerError()
                )
            }
        }


    companion object {
        private const val TAG = "LoginViewModel"

        val FB_PERMISSIONS = listOf("email", "public_profile")
    }
}
