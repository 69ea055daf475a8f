package com.mibemex.mobile.data.api.interceptor

import com.mibemex.mobile.BuildConfig
import com.mibemex.mobile.data.api.ApiConsts

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Tells the server which build of the app sends the request.
 */
class VersionInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
        request.header(ApiConsts.Header.VERSION_CODE, BuildConfig.VERSION_CODE.toString())
        return chain.proceed(request.build())
    }
}
