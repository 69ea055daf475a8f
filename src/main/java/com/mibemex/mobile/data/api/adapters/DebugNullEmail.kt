/*
 * Moshi qualifier annotation, kept at runtime so Moshi can read it.
 */
package com.mibemex.mobile.data.api.adapters

import com.squareup.moshi.JsonQualifier
import kotlin.annotation.AnnotationRetention

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class DebugNullEmail
