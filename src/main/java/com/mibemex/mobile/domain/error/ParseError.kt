/*
 * Error subclass holding an optional Exception cause, null when none is given.
 */
package com.mibemex.mobile.domain.error

data class ParseError(val exception: Exception? = null): Error()
