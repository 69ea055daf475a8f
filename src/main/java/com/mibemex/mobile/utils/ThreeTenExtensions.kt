/*
 * Truncates times and date-times to the whole hour, e.g. 14:37:12.5 becomes 14:00.
 */
package com.mibemex.mobile.utils

import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime

fun LocalTime.atStartOfHour(): LocalTime = withMinute(0).withSecond(0).withNano(0)

fun LocalDateTime.atStartOfHour(): LocalDateTime = withMinute(0).withSecond(0).withNano(0)
