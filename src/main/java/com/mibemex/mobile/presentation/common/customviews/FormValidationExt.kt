/*
 * Checks a new password: under 8 characters gives TOO_SHORT_PASSWORD, one matching none of the
 * four character classes gives NEW_PASSWORD_INCORRECT_CHARS, anything else null.
 */
package com.mibemex.mobile.presentation.common.customviews

fun validateNewPassword(password: String): ValidationError? = with(password) {
    when {
        this.length < 8 -> ValidationError.TOO_SHORT_PASSWORD
        !this.contains("(?=.*[0-9])".toRegex()) &&
            !this.contains("(?=.*[a-z])".toRegex()) &&
            !this.contains("(?=.*[A-Z])".toRegex()) &&
            !this.contains("(?=.*[@#\$%^&+=])".toRegex()) -> ValidationError.NEW_PASSWORD_INCORRECT_CHARS
        else -> null
    }
}
