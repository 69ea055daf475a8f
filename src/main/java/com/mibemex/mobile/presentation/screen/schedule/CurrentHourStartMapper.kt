/*
 * Turns a zoned timestamp into a local hour start.
 */
package com.mibemex.mobile.presentation.screen.schedule

import com.mibemex.mobile.utils.atStartOfHour

import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZonedDateTime

internal class CurrentHourStartMapper : (ZonedDateTime) -> LocalDateTime {
    /**
     * toLocalDateTime drops the zone but keeps the wall-clock time, and that local value is then
     * passed to atStartOfHour.
     */
    override fun invoke(zoned: ZonedDateTime) = zoned.toLocalDateTime().atStartOfHour()
}
