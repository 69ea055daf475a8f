/*
 * Open base class with no state, extended by most error types here.
 */
package com.mibemex.mobile.domain.error

open class Error
