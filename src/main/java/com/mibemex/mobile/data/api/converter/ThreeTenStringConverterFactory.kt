/*
 * Gives Retrofit string converters so LocalDate and LocalTime parameters are sent as fixed-format
 * text; for any other type it returns null, which lets Retrofit try its other converter factories.
 */
package com.mibemex.mobile.data.api.converter

import java.lang.reflect.Type

import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter

import retrofit2.Converter
import retrofit2.Retrofit

class ThreeTenStringConverterFactory : Converter.Factory() {

    override fun stringConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit,
    ): Converter<*, String>? = when (type) {
        LocalDate::class.java -> Converter<LocalDate, String> { value ->
            value.format(dashLocalDateFormatter)
        }

        LocalTime::class.java -> Converter<LocalTime, String> { value ->
            value.format(colonLocalTimeFormatter)
        }

        else -> null
    }

    companion object {
        private val dashLocalDateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
        /**
         * HH is the 24-hour clock with two-digit padding, so half past two in the afternoon
         * becomes 14:30:00.
         */
        private val colonLocalTimeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm:ss")
    }
}
