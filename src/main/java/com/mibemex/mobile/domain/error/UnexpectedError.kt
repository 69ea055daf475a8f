/*
 * Error subclass with an optional integer message resource id, null by default.
 */
package com.mibemex.mobile.domain.error

data class UnexpectedError(val errorMessageResId: Int? = null): Error()
