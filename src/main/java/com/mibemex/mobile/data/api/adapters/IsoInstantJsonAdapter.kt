/*
 * Converts every unqualified Instant to and from ISO-8601 UTC text.
 */
package com.mibemex.mobile.data.api.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import org.threeten.bp.Instant

class IsoInstantJsonAdapter {

    @ToJson
    fun toJson(instant: Instant): String {
        return instant.toString()
    }

    /**
     * Instant.parse requires the UTC form ending in Z, as produced by toJson; a zone offset or a
     * missing zone fails to parse.
     */
    @FromJson
    fun fromJson(instantString: String): Instant {
        return Instant.parse(instantString)
    }
}
