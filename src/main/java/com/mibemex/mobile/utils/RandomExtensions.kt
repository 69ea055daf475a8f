/*
 * Random-value generators for enums, strings, threetenbp date and time types, content URIs, files
 * and image URLs, written as extensions on kotlin.random.Random. Compound values are built from
 * the simpler ones; for example, a zoned date-time comes from a random instant and a random zone.
 */
package com.mibemex.mobile.utils

import android.net.Uri
import java.io.File
import java.util.EnumSet
import kotlin.math.abs
import kotlin.random.Random
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.OffsetTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime

/**
 * Each enum constant is kept with even odds. When none is picked, first() still supplies the
 * element class, so the array must not be empty.
 */
fun <T: Enum<T>> Array<T>.randomValueSet(): EnumSet<T> {
    val enumValues = toSet().filter { Random.nextBoolean() }
    return if (enumValues.isEmpty()) {
        EnumSet.noneOf(first().declaringClass)
    } else {
        EnumSet.copyOf(enumValues)
    }
}

/**
 * 0..nextInt(maxLength) is inclusive, so the string has 1 to maxLength characters; with the
 * default of 32, that is 1 to 32.
 */
fun Random.nextString(maxLength: Int = 32): String {
    return (0..this.nextInt(maxLength)).map {
        stringChars[nextInt(stringChars.size)]
    }.joinToString("")
}

fun Random.nextLocalTime(): LocalTime {
    // The remainder keeps the nanosecond count below that of LocalTime.MAX, inside one day.
    return LocalTime.ofNanoOfDay(abs(nextLong()) % LocalTime.MAX.toNanoOfDay())
}

fun Random.nextLocalDate(): LocalDate {
    return LocalDate.of(nextInt(2000,2100), nextInt(1,12), nextInt(1,28))
}

fun Random.nextLocalDateTime(): LocalDateTime {
    return LocalDateTime.ofInstant(nextInstant(), nextZoneId())
}

fun Random.nextZoneId(): ZoneId {
    return ZoneId.getAvailableZoneIds().random(Random).let{ ZoneId.of(it) }
}

fun Random.nextOffset(): ZoneOffset {
    return nextZoneId().rules.getOffset(nextInstant())
}

fun Random.nextInstant(): Instant {
    return Instant.ofEpochMilli(nextLong())
}

fun Random.nextZonedDateTime(): ZonedDateTime {
    return ZonedDateTime.ofInstant(nextInstant(), nextZoneId())
}

fun Random.nextOffsetTime(): OffsetTime {
    return OffsetTime.of(nextLocalTime(), nextOffset())
}

fun Random.nextDuration(): Duration {
    return Duration.ofNanos(abs(nextLong()))
}

fun Random.nextUri() : Uri {
    val builder = Uri.Builder()
    builder.scheme("content")
    builder.path("root")
    // Each further path segment is added with even odds, so a URI has exactly k random segments
    // after root with chance 1/2^(k+1).
    while (nextBoolean()) {
        builder.appendPath(nextString())
    }
    return builder.build()
}

fun Random.nextFile() : File {
    return File(nextUri().path)
}

fun <T> Random.nextValueOrNull(provider: () -> T) = if (Random.nextBoolean()) provider() else null

fun Random.nextImageUrl() = "https://cataas.com/cat/says/${nextString()}"

private val stringChars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
