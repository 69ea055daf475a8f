/*
 * Holds the key strings that PreferencesImpl reads and writes, together with a preferences name
 * constant. The string values, not the constant names, identify data already stored on a device.
 */
package com.mibemex.mobile.data.preferences.consts

internal object Consts {
    const val PREFERENCES_NAME = "generalPreferences"

    /**
     * Changing any value here leaves existing data under the old key, so readers fall back to
     * their defaults.
     */
    object Key {
        const val API_ENDPOINT = "api_endpoint"
        const val USER_ID = "userId"
        const val FIRST_APP_LAUNCHING = "first_app_launching"
        const val ENTRANCE_DIALOG_INFO_SHOWN = "entrance_dialog_info_shown"
        const val PRIVACY_POLICY_ACCEPTED = "privacy_policy_accepted"
        const val MOBILE_DEVICE_ID = "mobile_device_id"
        const val BARCODE_ACTIVATION_STATUS = "barcode_activation_status"
        const val ENTRANCE_ACCESS_TOKEN = "entrance_access_token"
        const val REFRESHED_ENTRANCE_ACCESS_TOKEN = "refreshed_entrance_access_token"
        const val ENTRANCE_ACCESS_LEVEL = "entrance_access_level"
        const val REFRESHED_ENTRANCE_ACCESS_LEVEL = "refreshed_entrance_access_level"
        const val ENTRANCE_TOKEN_SAVING_TIME = "entrance_tokens_saving_time"
        const val AGREEMENTS_LAST_SHOWING_TIME = "agreements_last_showing_time"
        /**
         * The constant name says validation while the stored string says validity; only the string
         * locates the data.
         */
        const val ENTRANCE_PASSWORD_VALIDATION_DURATION = "entrance_password_validity_duration"
        const val FILTERS = "filters"
    }
}
