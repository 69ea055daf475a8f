/*
 * Defines how domain Errors are reported to the user and how request errors are classified as
 * violation or blocked-class failures.
 */
package com.mibemex.mobile.presentation.common.base

import com.mibemex.mobile.domain.error.Error
import com.mibemex.mobile.domain.error.ViolationError

interface ErrorHandler {
    fun handle(error: Error)
    fun isViolationProblemError(error: Error): Boolean
    fun isBlockedClassError(error: Error): Boolean
    fun handleViolationError(error: Error): ViolationError?
}
