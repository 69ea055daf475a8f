/*
 * Wraps an optional cause with the page key and load size involved.
 */
package com.mibemex.mobile.domain.error

data class PagingError(val reason: Error?, val key: Int, val loadSize: Int): Error()
