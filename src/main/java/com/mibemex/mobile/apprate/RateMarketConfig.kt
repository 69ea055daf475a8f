/*
 * Store base links for app and web, each needing a package id appended, plus the store app's
 * package name.
 */
package com.mibemex.mobile.apprate

object RateMarketConfig {
    const val STORE_APP_SITE_BASE_URI = "market://details?id="
    const val STORE_WEB_SITE_BASE_URL = "https://play.google.com/store/apps/details?id="
    const val STORE_PACKAGE_NAME = "com.android.vending"
}
