/*
 * Qualifier that maps a null payment method to DIRECT_DEBIT when read.
 */
package com.mibemex.mobile.data.api.adapters

import com.squareup.moshi.JsonQualifier
import kotlin.annotation.AnnotationRetention

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class DebugNullPaymentMethod
