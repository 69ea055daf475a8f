/*
 * Holds the remote config key for the app version name.
 */
package com.mibemex.mobile.utils

object RemoteConfigConsts {
    const val FIELD_KEY_APP_VERSION_NAME = "app_version_name"
}
