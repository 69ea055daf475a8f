/*
 * Qualifier that sends invoice-address strings through the null-to-placeholder adapter methods.
 */
package com.mibemex.mobile.data.api.adapters

import com.squareup.moshi.JsonQualifier
import kotlin.annotation.AnnotationRetention

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class DebugNullInvoiceAddressStringFieldMethod
