/*
 * Adds an Accept-Language header to each request, read from the default locale per request, so
 * locale changes apply immediately.
 */
package com.mibemex.mobile.data.api.interceptor

import java.util.Locale

import okhttp3.Interceptor
import okhttp3.Response

class LanguageInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
        val language = Locale.getDefault().language
        request.addHeader("Accept-Language", language)
        return chain.proceed(request.build())
    }
}
