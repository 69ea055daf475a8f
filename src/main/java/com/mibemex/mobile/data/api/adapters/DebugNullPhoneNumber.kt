/*
 * Qualifier that swaps a null phone number for one of three fallbacks.
 */
package com.mibemex.mobile.data.api.adapters

import com.squareup.moshi.JsonQualifier
import kotlin.annotation.AnnotationRetention

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class DebugNullPhoneNumber
