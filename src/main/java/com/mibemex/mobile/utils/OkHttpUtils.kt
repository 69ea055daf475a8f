package com.mibemex.mobile.utils

import okhttp3.OkHttpClient

// Uses the platform's default certificate and hostname verification
val okHttpClientBuilder: OkHttpClient.Builder get() {
    // Each read returns a new builder, so one caller's settings never affect another's.
    return OkHttpClient.Builder()
}
