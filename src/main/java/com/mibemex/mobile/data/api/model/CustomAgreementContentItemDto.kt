/*
 * Holds one agreement row with its check state, child visibility, optional parent key and nested
 * children, read and written by a generated Moshi adapter.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CustomAgreementContentItemDto(
    val id: Long? = null,
    val html: Boolean? = true,
    val value: String? = null,
    var agreementKey: String? = null,
    var checked: Boolean = false,
    var childrenVisible: Boolean = false,
    var parentKey: String? = null,
    var children: List<CustomAgreementContentItemDto>?
) {

    /**
     * Equality and hashCode use id alone, so two items with a null id are equal.
     */
    override fun equals(other: Any?): Boolean = other is CustomAgreementContentItemDto && other.id == id

    override fun hashCode(): Int {
        return id?.hashCode() ?: 0
    }
}
