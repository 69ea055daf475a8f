/*
 * Plain field-and-message pair; it does not extend the package's Error base.
 */
package com.mibemex.mobile.domain.error

data class ViolationError(val field: String, val message: String)
