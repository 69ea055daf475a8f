/*
 * Agreement item model; html defaults to true and checked to false.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AgreementContentItemDto(
    val id: Long? = null,
    val html: Boolean? = true,
    val value: String? = null,
    var agreementKey: String? = null,
    var checked: Boolean = false,
) {
    /**
     * Equality ignores all fields but id; two null-id items are equal.
     */
    override fun equals(other: Any?) = other is AgreementContentItemDto && other.id == id
    override fun hashCode() = id.hashCode()
}
