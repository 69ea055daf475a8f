/*
 * Error subclass carrying a single message string supplied by the caller.
 */
package com.mibemex.mobile.domain.error

class GeneralError(val errorMessage: String): Error()
