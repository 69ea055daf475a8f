/*
 * Converts every unqualified LocalDateTime to and from ISO local date-time text.
 */
package com.mibemex.mobile.data.api.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

class IsoLocalDateTimeJsonAdapter {

    @ToJson
    fun toJson(dateTime: LocalDateTime): String {
        return dateTime.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME)
    }

    @FromJson
    fun fromJson(dateTimeString: String): LocalDateTime {
        // Parsing uses the same ISO form without a zone, so a trailing Z or an offset makes it
        // throw.
        return LocalDateTime.parse(dateTimeString)
    }
}
