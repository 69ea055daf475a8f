/*
 * Error subclass carrying an integer code and an optional body string.
 */
package com.mibemex.mobile.domain.error

data class RequestError(val code: Int, val body: String?): Error()
