/*
 * Declares the app's key-value settings contract. It covers plain properties for the user id,
 * launch and dialog flags, entrance tokens and timestamps, plus user removal and filter storage.
 * The user id and the filters are also offered as LiveData for observers.
 */
package com.mibemex.mobile.data.preferences

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.entity.Filters

/**
 * Log tag shared within the module, which PreferencesImpl uses when storing or reading filters
 * fails.
 */
internal const val TAG = "n7.Preferences"

interface Preferences {
    var apiEndpoint: String
    val userIdLiveData: LiveData<Long>
    var userId: Long
    var firstAppLaunching: Boolean
    var entranceInfoDialogShown: Boolean
    var privacyPolicyAccepted: Boolean
    var mobileDeviceId: String
    var barcodeActivationStatus: String
    var entranceAccessToken: String
    var refreshedEntranceAccessToken: String
    var entranceAccessLevel: String
    var refreshedEntranceAccessLevel: String
    var entranceTokensSavingTime: Long
    var agreementsLastShowingTime: Long
    var entrancePasswordValidityDuration: Int
    fun removeUser()
    fun saveFilters(filters: Filters)
    fun getFilters(): Filters
    fun getFiltersLiveData(): LiveData<Filters>
}
