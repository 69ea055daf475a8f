/*
 * Pairs a field name with a sort order, defaulting to SortOrder.ASC's value.
 */
package com.mibemex.mobile.data.utils

data class SortParameterValue(
    val field: String,
    val order: String = SortOrder.ASC.value
)
