/*
 * Holds a token and its service type, FIREBASE or HUAWEI, as a JSON request body through Moshi.
 */
package com.mibemex.mobile.data.api.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegisterFirebaseTokenRequest(
    val token: String,
    val serviceType: ServiceType
) {
    enum class ServiceType {
        FIREBASE,
        HUAWEI
    }
}
