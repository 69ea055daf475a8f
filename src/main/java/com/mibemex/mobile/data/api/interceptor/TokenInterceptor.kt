/*
 * Adds a JSON Content-Type header to each request plus a bearer Authorization header from the
 * session, read per request.
 */
package com.mibemex.mobile.data.api.interceptor

import com.mibemex.mobile.data.auth.UserSession

import okhttp3.Interceptor
import okhttp3.Response

class TokenInterceptor(private val userSession: UserSession) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val authData = userSession.authData
        val accessToken = authData?.accessToken
        val request = chain.request().newBuilder()
            .addHeader("Content-Type", "application/json;charset=UTF-8")

        // Missing auth data, or a null or empty token, sends the request without Authorization.
        if (!accessToken.isNullOrEmpty()) {
            request.addHeader("Authorization", "bearer $accessToken")
        }

        return chain.proceed(request.build())
    }
}
