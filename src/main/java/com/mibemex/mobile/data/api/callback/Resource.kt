/*
 * Carries either a call result or an Error; the error stays mutable.
 */
package com.mibemex.mobile.data.api.callback

import com.mibemex.mobile.domain.error.Error

data class Resource<T>(val data: T? = null, var error: Error? = null)
