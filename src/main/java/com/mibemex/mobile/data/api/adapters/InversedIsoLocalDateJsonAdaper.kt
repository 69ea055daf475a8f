/*
 * Converts LocalDate fields qualified with @InversedLocalTime to and from day-first text.
 */
package com.mibemex.mobile.data.api.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

class InversedIsoLocalDateJsonAdaper {

    /**
     * The same day-month-year pattern is used both ways; a year-first ISO string fails to parse
     * with DateTimeParseException.
     */
    private val formatter = DateTimeFormatter.ofPattern("dd-MM-yyyy")

    @ToJson
    fun toJson(@InversedLocalTime date: LocalDate): String {
        return date.format(formatter)
    }

    @InversedLocalTime
    @FromJson
    fun fromJson(dateString: String): LocalDate {
        return LocalDate.parse(dateString, formatter)
    }
}
