/*
 * Enum with two social login provider constants and no other members.
 */
package com.mibemex.mobile.data.api.model.login_social

enum class LoginProvider {
    FACEBOOK,
    GOOGLE
}
