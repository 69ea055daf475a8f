/*
 * Holds one titled statistics counter with an optional main flag, read by a generated Moshi
 * adapter; equality compares all three fields, and hashCode combines them by multiplying by 31,
 * with nulls hashing to 0.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DailyStatisticsCounterDto(
    val title: String?,
    val value: Int?,
    val main: Boolean?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DailyStatisticsCounterDto) return false

        if (title != other.title) return false
        if (value != other.value) return false
        if (main != other.main) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (value?.hashCode() ?: 0)
        result = 31 * result + (main?.hashCode() ?: 0)
        return result
    }
}
