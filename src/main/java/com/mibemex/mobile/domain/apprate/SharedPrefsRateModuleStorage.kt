/*
 * Backs RateModuleStorage with a private SharedPreferences file and keeps each value under its own
 * key. Reads fall back to 0 and false for keys never written, so a fresh install starts with no
 * launches counted, the direct flag off and the procedure not handled. Writes go through the
 * putInt and putBoolean helpers.
 */
package com.mibemex.mobile.domain.apprate

import android.content.Context

import com.mibemex.mobile.data.preferences.utils.putBoolean
import com.mibemex.mobile.data.preferences.utils.putInt

class SharedPrefsRateModuleStorage(
    context: Context
) : RateModuleStorage {

    private val sharedPrefs = context.getSharedPreferences(
        SHARED_PREFS_FILE,
        Context.MODE_PRIVATE
    )

    override fun getAppLaunchCount(): Int {
        return sharedPrefs.getInt(APP_START_COUNT_KEY, 0)
    }

    override fun setAppLaunchCounter(counter: Int) {
        sharedPrefs.putInt(APP_START_COUNT_KEY, counter)
    }

    override fun getShouldShowMainRateDirectly(): Boolean {
        return sharedPrefs.getBoolean(MAIN_RATE_DIRECT_KEY, false)
    }

    override fun setShowMainRateDirectly(showDirectly: Boolean) {
        sharedPrefs.putBoolean(MAIN_RATE_DIRECT_KEY, showDirectly)
    }

    override fun getAppProcedureAlreadyHandled(): Boolean {
        return sharedPrefs.getBoolean(APP_RATE_DONE_KEY, false)
    }

    override fun setAppProcedureAlreadyHandled(alreadyAsked: Boolean) {
        sharedPrefs.putBoolean(APP_RATE_DONE_KEY, alreadyAsked)
    }

    companion object {
        /**
         * Renaming the file or any key leaves earlier stored values unread, which restarts the
         * procedure on existing installs.
         */
        private const val SHARED_PREFS_FILE = "rateModulePrefs"
        private const val APP_START_COUNT_KEY = "appStartCount"
        private const val MAIN_RATE_DIRECT_KEY = "mainRateDirect"
        private const val APP_RATE_DONE_KEY = "appRateDone"
    }
}
