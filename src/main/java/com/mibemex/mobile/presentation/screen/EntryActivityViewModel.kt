/*
 * Renews the user's access token from the stored refresh token and reports the outcome through one
 * callback. refreshToken resets the attempt counter and calls refresh, which enqueues the API
 * call. Both Retrofit outcomes go to processResponse. It then stores the new token pair, reports
 * no network, calls refresh again, or clears the session once attempts run out. The retry counter
 * is shared by every call, so a second refreshToken during a running cycle resets the count of the
 * first.
 */
package com.mibemex.mobile.presentation.screen

import android.util.Log
import androidx.lifecycle.ViewModel
import com.mibemex.mobile.data.api.AuthenticatorApi
import com.mibemex.mobile.data.auth.UserSession
import com.mibemex.mobile.data.entity.RefreshToken
import com.mibemex.mobile.data.entity.Token
import com.facebook.AccessToken
import com.facebook.login.LoginManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EntryActivityViewModel(private val api: AuthenticatorApi,
                             private val userSession: UserSession): ViewModel() {

    private var retry = 0

    var covidAgreementsShown = false

    /**
     * Result meanings: success(true) when there was nothing to refresh or a new pair was saved.
     * success(false) when no response arrived. failure after MAX_RETRIES rejected attempts, with
     * the session already cleared.
     */
    fun refreshToken(callback: (Result<Boolean>) -> Unit) {
        val token = userSession.authData?.refreshToken
        retry = 0

        if (token.isNullOrBlank()) {
            Log.d(TAG, "Not requesting new access token, because refresh token is null -> user must login manually.")
            callback.invoke(Result.success(true))
        } else {
            refresh(RefreshToken(token), callback)
        }
    }

    private fun refresh(token: RefreshToken, callback: (Result<Boolean>) -> Unit) {
        retry++
        Log.d(TAG, "Requesting new access token based on refresh token. Retry: $retry")
        api.refreshToken(token).enqueue(object : Callback<Token> {
            override fun onResponse(call: Call<Token>, response: Response<Token>) {
                processResponse(token, response, callback)
            }

            override fun onFailure(call: Call<Token>, t: Throwable) {
                processResponse(token, null, callback)
            }
        })
    }

    private fun processResponse(token: RefreshToken, response: Response<Token>?, callback: (Result<Boolean>) -> Unit) {
        // An HTTP error and a successful response with no body are handled alike, and both lead to
        // a retry.
        val newToken = if (response?.isSuccessful == true) {
            response.body()
        } else {
            null
        }

        if (newToken != null) {
            Log.d(TAG, "Got new token pair on try $retry")

            userSession.authData = UserSession.AuthData(newToken.accessToken ?: "", newToken.refreshToken ?: "")
            userSession.save()
            callback.invoke(Result.success(true))
        } else {
            // A transport failure is reported at once and not retried; only server answers without
            // a token are retried.
            if (response == null) {
                Log.w(TAG, "Failed to get new token, because we got no response from server -> signaling no network.")
                callback.invoke(Result.success(false))
            } else if (retry < MAX_RETRIES) {
                // retry counts attempts already made. With MAX_RETRIES 3, attempts 1 and 2 fail
                // and go again. Attempt 3 fails with 3 < 3 false and falls through to clearing the
                // session, so at most three requests are sent.
                refresh(token, callback)
            } else {
                Log.w(TAG, "Failed to get new token using retries: $MAX_RETRIES, clearing user session -> User must log in manually.")
                userSession.authData = null
                userSession.delete()

                val accessToken = AccessToken.getCurrentAccessToken()
                if (!accessToken?.token.isNullOrBlank()) {
                    //clean up facebook token
                    LoginManager.getInstance().logOut()
                }

                callback.invoke(Result.failure(RuntimeException("Failed to refresh token in $MAX_RETRIES")))
            }
        }
    }

    companion object {
        private const val TAG = "n7.EntryActivityVM"
        private const val MAX_RETRIES = 3
    }
}
