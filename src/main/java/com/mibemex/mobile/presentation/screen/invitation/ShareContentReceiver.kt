/*
 * Records that the user picked a target app from a share chooser by setting a flag in a private
 * preferences file. Any broadcast delivered here sets it, and the intent is never read.
 */
package com.mibemex.mobile.presentation.screen.invitation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.mibemex.mobile.data.preferences.utils.putBoolean

class ShareContentReceiver : BroadcastReceiver() {

    companion object {
        /**
         * Public so that other code can read the flag from the same file and key.
         */
        const val SHARED_PREFS_FILE_NAME = "shareContentPrefs"
        const val SHARED_PREFS_KEY_APP_TO_SHARE_SELECTED = "app_to_share_selected"
    }

    override fun onReceive(context: Context, intent: Intent?) {
        val prefs = context.getSharedPreferences(SHARED_PREFS_FILE_NAME, Context.MODE_PRIVATE)
        prefs.putBoolean(SHARED_PREFS_KEY_APP_TO_SHARE_SELECTED, true)
    }
}
