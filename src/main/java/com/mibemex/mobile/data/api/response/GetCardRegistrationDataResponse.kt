/*
 * Card registration data of four strings, read from JSON by Moshi and Parcelable so it fits in
 * Android bundles.
 */
package com.mibemex.mobile.data.api.response

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(
    generateAdapter = true,
)
data class GetCardRegistrationDataResponse(
    val javaScriptUrl: String,
    val sessionId: String,
    val signature: String,
    val token: String,
): Parcelable
