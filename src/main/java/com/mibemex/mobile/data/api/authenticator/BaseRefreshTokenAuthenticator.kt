package com.mibemex.mobile.data.api.authenticator

import android.util.Log
import com.mibemex.mobile.data.api.AuthenticatorApi
import com.mibemex.mobile.data.auth.UserSession
import com.mibemex.mobile.data.entity.RefreshToken
import com.mibemex.mobile.data.entity.Token
import com.facebook.AccessToken
import com.facebook.login.LoginManager
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * Refreshes the access token on a 401 and retries the request; subclasses decide how the new token
 * is attached.
 */
abstract class BaseRefreshTokenAuthenticator(
    private val api: AuthenticatorApi,
    private val userSession: UserSession,
) : Authenticator {
    companion object {
        private const val TAG = "n7.TokenRefreshInject"
        private const val MAX_RETRIES = 3
    }

    /**
     * Counts the 401s since the last successful refresh or session clear. With MAX_RETRIES = 3, counts 1 and 2 try
     * a refresh and count 3 clears the session.
     */
    private var retry = 0

    abstract fun injectNewAccessToken(request: Request, accessToken: String): Request?

    // Serialised so parallel 401s refresh one at a time and read the latest stored token.
    @Synchronized
    final override fun authenticate(route: Route?, response: Response): Request? {
        val refreshToken = userSession.authData?.refreshToken

        // Any other code, or no stored refresh token, returns null with the session untouched, so
        // OkHttp hands back the original response.
        if (!refreshToken.isNullOrEmpty() && response.code == 401) {
            retry++
            if (retry < MAX_RETRIES) {
                val tokenRefreshCall = api.refreshToken(RefreshToken(refreshToken))
                // Blocking call; OkHttp runs authenticate off the main thread.
                val tokenPairResponse = tokenRefreshCall.execute()
                Log.d(TAG, "Starting inject token refresh, retry: $retry")

                val tokenPair: Token? =
                    if (tokenPairResponse.isSuccessful) tokenPairResponse.body() else null

                tokenPair?.let {
                    Log.d(TAG, "Got new token pair on try $retry")
                    // Missing tokens are stored as empty strings, so the next 401 skips the
                    // refresh branch above.
                    userSession.authData = UserSession.AuthData(it.accessToken ?: "", it.refreshToken ?: "")
                    userSession.save()
                    retry = 0
                    // If the subclass returns null, control falls through to the session clearing
                    // below, even though the new tokens were saved.
                    injectNewAccessToken(response.request, it.accessToken ?: "")?.let { request ->

                        // retry current request
                        return request
                    }
                }
            }
            // Reached when the retry limit is hit, the refresh fails, or no request was built.
            Log.w(TAG, "Failed to get new token using retries: $MAX_RETRIES, clearing user session -> User must log in manually.")
            userSession.authData = null
            userSession.delete()
            retry = 0
            // After logout from CF session, the Facebook need to be logged out too.
            val accessToken = AccessToken.getCurrentAccessToken()?.token
            if (!accessToken.isNullOrBlank()) {
                LoginManager.getInstance().logOut()
            }
        }

        // logout user, cannot get valid accessToken and refreshToken
        return null
    }
}
