/*
 * Converts every unqualified LocalDate to and from ISO year-month-day text.
 */
package com.mibemex.mobile.data.api.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

class IsoLocalDateJsonAdapter {

    @ToJson
    fun toJson(date: LocalDate): String {
        // Output is zero-padded and year-first, matching what LocalDate.parse accepts by default.
        return date.format(DateTimeFormatter.ISO_LOCAL_DATE)
    }

    @FromJson
    fun fromJson(dateString: String): LocalDate {
        return LocalDate.parse(dateString)
    }
}
