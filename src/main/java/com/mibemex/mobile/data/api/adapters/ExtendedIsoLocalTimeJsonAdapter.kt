/*
 * Converts LocalTime fields qualified with @ExtendedLocalTime, always writing seconds.
 */
package com.mibemex.mobile.data.api.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter

class ExtendedIsoLocalTimeJsonAdapter {

    /**
     * Seconds are always written, so 09:05 becomes "09:05:00"; reading uses the ISO parser, which
     * accepts "09:05", "09:05:30" or a fractional second.
     */
    private val toJsonFormatter = DateTimeFormatter.ofPattern("HH:mm:ss")

    @ToJson
    fun toJson(@ExtendedLocalTime time: LocalTime): String {
        return time.format(toJsonFormatter)
    }

    @ExtendedLocalTime
    @FromJson
    fun fromJson(timeString: String): LocalTime {
        return LocalTime.parse(timeString)
    }
}
