/*
 * Plugs into the shared 401 refresh flow by copying the failed request with its Authorization
 * header replaced by the refreshed bearer token, for OkHttp to retry.
 */
package com.mibemex.mobile.data.api.authenticator

import com.mibemex.mobile.data.api.AuthenticatorApi
import com.mibemex.mobile.data.auth.UserSession
import okhttp3.Request

class CfApiAuthenticator(api: AuthenticatorApi, userSession: UserSession) : BaseRefreshTokenAuthenticator(api, userSession) {
    companion object {
        val TAG = "CfApiAuthenticator"
    }

    override fun injectNewAccessToken(request: Request, accessToken: String): Request =
        request.newBuilder().header("Authorization", "bearer $accessToken").build()
}
