/*
 * Lists three password validation failures.
 */
package com.mibemex.mobile.presentation.common.customviews

enum class ValidationError {
    TOO_SHORT_PASSWORD,
    OLD_PASSWORD_INCORRECT,
    NEW_PASSWORD_INCORRECT_CHARS
}
