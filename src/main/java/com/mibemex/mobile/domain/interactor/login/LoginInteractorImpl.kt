/*
 * Runs an email and password login through the source factory and returns that same LiveData to
 * the caller. It also attaches a one-time observer to it. When the observed resource holds a token
 * with non-blank access and refresh values, those are stored in the user session. Otherwise a
 * warning is logged.
 */
package com.mibemex.mobile.domain.interactor.login

import android.util.Log
import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.auth.UserSession
import com.mibemex.mobile.data.entity.Token
import com.mibemex.mobile.domain.factory.login.LoginSourceFactory
import com.mibemex.mobile.utils.livedata.observeOnce

class LoginInteractorImpl(
        private val dataSourceFactory: LoginSourceFactory,
        private val userSession: UserSession
) : LoginInteractor {

    override fun login(email: String, password: String): LiveData<Resource<Token>> {
        // also returns the factory's LiveData unchanged, so the caller observes the same stream
        // the session update listens to.
        return dataSourceFactory.login(email, password).also {
            it.observeOnce { tokenResource ->
                val data = tokenResource.data
                // Valid only if data is non-null and both tokens are non-blank; for example, a
                // null data or a blank refreshToken gives false.
                val isValid = data?.let { token ->
                    !token.accessToken.isNullOrBlank() && !token.refreshToken.isNullOrBlank()
                } ?: false

                if (isValid) {
                    data?.also { token ->
                        with(userSession) {
                            // The elvis fallbacks only satisfy the non-null parameters, since
                            // validation already excluded null tokens. authData is assigned before
                            // save() is called.
                            authData = UserSession.AuthData(
                                    token.accessToken ?: "",
                                    token.refreshToken ?: ""
                            )
                            save()
                        }
                    }
                } else Log.w(TAG, "Invalid auth data: ${tokenResource.data}")
            }
        }
    }

    companion object {
        /**
         * Log tag for the invalid-auth-data warning.
         */
        private const val TAG = "n7.LoginInteractor"
    }
}
