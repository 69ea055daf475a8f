/*
 * Maps each Preferences property onto one SharedPreferences key, reading with a fixed default and
 * writing through the put helpers, each of which commits one change. Filters are kept as a single
 * Gson JSON string under one key and rebuilt on every read, with any failure falling back to a
 * default Filters. The user id and filters are also exposed as LiveData built on the same prefs
 * and keys, using the same defaults as the plain getters. All keys come from Consts.Key, so
 * changing a key string there points every accessor at different stored data.
 */
package com.mibemex.mobile.data.preferences

import android.content.SharedPreferences
import android.util.Log
import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.entity.Filters
import com.mibemex.mobile.data.preferences.consts.Consts.Key.AGREEMENTS_LAST_SHOWING_TIME
import com.mibemex.mobile.data.preferences.consts.Consts.Key.API_ENDPOINT
import com.mibemex.mobile.data.preferences.consts.Consts.Key.BARCODE_ACTIVATION_STATUS
import com.mibemex.mobile.data.preferences.consts.Consts.Key.ENTRANCE_ACCESS_LEVEL
import com.mibemex.mobile.data.preferences.consts.Consts.Key.ENTRANCE_ACCESS_TOKEN
import com.mibemex.mobile.data.preferences.consts.Consts.Key.ENTRANCE_DIALOG_INFO_SHOWN
import com.mibemex.mobile.data.preferences.consts.Consts.Key.ENTRANCE_PASSWORD_VALIDATION_DURATION
import com.mibemex.mobile.data.preferences.consts.Consts.Key.ENTRANCE_TOKEN_SAVING_TIME
import com.mibemex.mobile.data.preferences.consts.Consts.Key.FILTERS
import com.mibemex.mobile.data.preferences.consts.Consts.Key.FIRST_APP_LAUNCHING
import com.mibemex.mobile.data.preferences.consts.Consts.Key.MOBILE_DEVICE_ID
import com.mibemex.mobile.data.preferences.consts.Consts.Key.PRIVACY_POLICY_ACCEPTED
import com.mibemex.mobile.data.preferences.consts.Consts.Key.REFRESHED_ENTRANCE_ACCESS_LEVEL
import com.mibemex.mobile.data.preferences.consts.Consts.Key.REFRESHED_ENTRANCE_ACCESS_TOKEN
import com.mibemex.mobile.data.preferences.consts.Consts.Key.USER_ID
import com.mibemex.mobile.data.preferences.utils.putBoolean
import com.mibemex.mobile.data.preferences.utils.putInt
import com.mibemex.mobile.data.preferences.utils.putLong
import com.mibemex.mobile.data.preferences.utils.putString
import com.mibemex.mobile.data.preferences.utils.remove
import com.mibemex.mobile.domain.livedata.SharedPreferenceLiveData
import com.google.gson.Gson

/** A preferences accessor class allowing to store and retrieve values using SharedPreferences */
class PreferencesImpl(
    private val prefs: SharedPreferences,
) : Preferences {
    /**
     * Falls back to a built-in endpoint until one is stored; orEmpty only guards against a null
     * return from getString.
     */
    override var apiEndpoint: String
        get() = prefs.getString(API_ENDPOINT, "https://members.gym.example/api/").orEmpty()
        set(value) {
            prefs.putString(API_ENDPOINT, value)
        }

    /**
     * Built from prefs alone, so only prefs must exist at this point. The default passed on is 0,
     * matching what userId reads when no id is stored.
     */
    override val userIdLiveData: LiveData<Long> =
        prefs.createLongLiveData(USER_ID, 0L)

    /**
     * Reads 0 when no id is stored, including right after removeUser.
     */
    override var userId: Long
        get() = prefs.getLong(USER_ID, 0L)
        set(value) {
            prefs.putLong(USER_ID, value)
        }

    /**
     * Defaults to true, so a fresh install reports a first launch until a caller stores false.
     */
    override var firstAppLaunching: Boolean
        get() {
            return prefs.getBoolean(FIRST_APP_LAUNCHING, true)
        }
        set(value) {
            prefs.putBoolean(FIRST_APP_LAUNCHING, value)
        }

    override var entranceInfoDialogShown: Boolean
        get() = prefs.getBoolean(ENTRANCE_DIALOG_INFO_SHOWN, false)
        set(value) {
            prefs.putBoolean(ENTRANCE_DIALOG_INFO_SHOWN, value)
        }

    override var privacyPolicyAccepted: Boolean
        get() = prefs.getBoolean(PRIVACY_POLICY_ACCEPTED, false)
        set(value) {
            prefs.putBoolean(PRIVACY_POLICY_ACCEPTED, value)
        }

    /**
     * Like the other string properties below, an unset key reads as an empty string, never null.
     */
    override var mobileDeviceId: String
        get() = prefs.getString(MOBILE_DEVICE_ID, "").orEmpty()
        set(value) {
            prefs.putString(MOBILE_DEVICE_ID, value)
        }

    override var barcodeActivationStatus: String
        get() = prefs.getString(BARCODE_ACTIVATION_STATUS, "").orEmpty()
        set(value) {
            prefs.putString(BARCODE_ACTIVATION_STATUS, value)
        }

    /**
     * The access token and level each have a separately stored refreshed copy; every setter writes
     * only its own key, so keeping a pair consistent is up to the caller.
     */
    override var entranceAccessToken: String
        get() = prefs.getString(ENTRANCE_ACCESS_TOKEN, "").orEmpty()
        set(value) {
            prefs.putString(ENTRANCE_ACCESS_TOKEN, value)
        }

    override var refreshedEntranceAccessToken: String
        get() = prefs.getString(REFRESHED_ENTRANCE_ACCESS_TOKEN, "").orEmpty()
        set(value) {
            prefs.putString(REFRESHED_ENTRANCE_ACCESS_TOKEN, value)
        }

    override var entranceAccessLevel: String
        get() = prefs.getString(ENTRANCE_ACCESS_LEVEL, "").orEmpty()
        set(value) {
            prefs.putString(ENTRANCE_ACCESS_LEVEL, value)
        }

    override var refreshedEntranceAccessLevel: String
        get() = prefs.getString(REFRESHED_ENTRANCE_ACCESS_LEVEL, "").orEmpty()
        set(value) {
            prefs.putString(REFRESHED_ENTRANCE_ACCESS_LEVEL, value)
        }

    /**
     * Timestamps read 0 when unset; the unit is whatever callers write, since no conversion
     * happens here.
     */
    override var entranceTokensSavingTime: Long
        get() = prefs.getLong(ENTRANCE_TOKEN_SAVING_TIME, 0L)
        set(value) {
            prefs.putLong(ENTRANCE_TOKEN_SAVING_TIME, value)
        }

    override var agreementsLastShowingTime: Long
        get() = prefs.getLong(AGREEMENTS_LAST_SHOWING_TIME, 0)
        set(value) {
            prefs.putLong(AGREEMENTS_LAST_SHOWING_TIME, value)
        }

    override var entrancePasswordValidityDuration: Int
        get() = prefs.getInt(ENTRANCE_PASSWORD_VALIDATION_DURATION, 0)
        set(value) {
            prefs.putInt(ENTRANCE_PASSWORD_VALIDATION_DURATION, value)
        }

    /**
     * Wraps the receiver prefs and key in SharedPreferenceLiveData with a lambda that reads the
     * long using defValue, so observers and the plain getter agree on the unset value.
     */
    private fun SharedPreferences.createLongLiveData(
        key: String,
        defValue: Long,
    ) = SharedPreferenceLiveData(this, key) { getLong(key, defValue) }

    /**
     * Deletes only the user id key; tokens, flags and filters stay stored, and userId then reads
     * 0.
     */
    override fun removeUser() {
        prefs.remove(USER_ID)
    }

    /**
     * Serializes with a new Gson instance on each call; if anything throws, the error is logged
     * and the previously stored filters stay in place.
     */
    override fun saveFilters(filters: Filters) {
        try {
            val filtersJson = Gson().toJson(filters)
            prefs.putString(FILTERS, filtersJson)
        } catch (e: Exception) {
            Log.e(TAG, e.localizedMessage, e)
        }
    }

    /**
     * A missing, empty or blank value returns a fresh default Filters without calling Gson, so a
     * never-saved key yields Filters().
     */
    override fun getFilters(): Filters {
        val filtersJson = prefs.getString(FILTERS, "")
        if (filtersJson.isNullOrBlank()) {
            return Filters()
        }
        // A parse failure, such as malformed JSON, is logged and falls through to the default
        // Filters below.
        try {
            return Gson().fromJson(filtersJson, Filters::class.java)
        } catch (e: Exception) {
            Log.e(TAG, e.localizedMessage, e)
        }
        return Filters()
    }

    /**
     * Each call builds a new LiveData over the FILTERS key whose value comes from getFilters, so
     * it uses the same blank and parse-failure fallbacks.
     */
    override fun getFiltersLiveData(): LiveData<Filters> {
        return SharedPreferenceLiveData(prefs, FILTERS) { getFilters() }
    }
}
