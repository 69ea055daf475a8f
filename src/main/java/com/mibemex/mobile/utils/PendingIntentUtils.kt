/*
 * Creates activity and broadcast PendingIntents after passing the caller's flags through
 * getValidFlag, so on Android 12 (API 31) and above FLAG_IMMUTABLE is always set.
 */
package com.mibemex.mobile.utils

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

object PendingIntentUtils {

    fun getActivityPendingIntent(context: Context?, requestCode: Int, intent: Intent, flags: Int): PendingIntent {
        return PendingIntent.getActivity(context, requestCode, intent, getValidFlag(flags))
    }

    fun getBroadcastPendingIntent(context: Context?, requestCode: Int, intent: Intent, flags: Int): PendingIntent {
        return PendingIntent.getBroadcast(context, requestCode, intent, getValidFlag(flags))
    }

    // Android 12+ requires an explicit mutability flag
    private fun getValidFlag(flag: Int): Int {
        var validFlag = flag
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // For example, 0 becomes FLAG_IMMUTABLE, and FLAG_UPDATE_CURRENT becomes
            // FLAG_UPDATE_CURRENT or FLAG_IMMUTABLE; below API 31 the flags pass through
            // unchanged.
            validFlag = if (validFlag == 0 || validFlag == PendingIntent.FLAG_IMMUTABLE) {
                PendingIntent.FLAG_IMMUTABLE
            } else {
                validFlag or PendingIntent.FLAG_IMMUTABLE
            }
        }

        return validFlag
    }
}
