/*
 * Forwards a throwable to Firebase Crashlytics, which records it as a non-fatal exception.
 */
package com.mibemex.mobile.crashreporting

import com.google.firebase.crashlytics.FirebaseCrashlytics

object CrashReporter {
    fun recordException(e: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(e)
    }
}
