/*
 * Nullable card expiry data that Moshi and Java serialization can both read.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class CreditCardExpiresInfoDto(
    val expirationDate: String?,
    val expirationInDays: Long?,
    val memberPassId: Long?,
) : Serializable
