package com.mibemex.mobile.data.utils

/**
 * Sort direction; value is the text sent for it.
 */
enum class SortOrder(val value: String) {
    ASC("asc"),
    DESC("desc")
}
