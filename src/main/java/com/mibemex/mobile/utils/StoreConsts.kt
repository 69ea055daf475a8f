/*
 * Groups compile-time store page address constants; the Google one ends in an open id parameter.
 */
package com.mibemex.mobile.utils

object StoreConsts {
    const val GOOGLE_STORE_WEB_SITE_BASE_URL = "https://play.google.com/store/apps/details?id="
    const val HUAWEI_STORE_WEB_SITE_URL = "https://appgallery.huawei.com/#/app/APP_ID_PLACEHOLDER"
}
