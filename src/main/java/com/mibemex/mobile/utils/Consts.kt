/*
 * Holds two compile-time web address constants for the privacy policy pages.
 */
package com.mibemex.mobile.utils

object Consts {
    const val PRIVACY_POLICY_URL_PL = "https://mibemex.pl/regulamin/"
    const val PRIVACY_POLICY_URL_EN = "https://mibemex.pl/en/terms-and-conditions/"
}
