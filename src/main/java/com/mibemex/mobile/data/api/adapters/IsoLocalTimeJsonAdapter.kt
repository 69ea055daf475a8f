/*
 * Converts every unqualified LocalTime, writing only hours and minutes.
 */
package com.mibemex.mobile.data.api.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter

class IsoLocalTimeJsonAdapter {

    private val toJsonFormatter = DateTimeFormatter.ofPattern("HH:mm")

    @ToJson
    fun toJson(time: LocalTime): String {
        return time.format(toJsonFormatter)
    }

    @FromJson
    fun fromJson(timeString: String): LocalTime {
        return LocalTime.parse(timeString)
    }
}
