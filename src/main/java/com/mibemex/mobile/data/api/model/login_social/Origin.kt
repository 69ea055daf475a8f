/*
 * Enum with a single constant, MOBILE, and no fields or methods.
 */
package com.mibemex.mobile.data.api.model.login_social

enum class Origin {
    MOBILE
}
