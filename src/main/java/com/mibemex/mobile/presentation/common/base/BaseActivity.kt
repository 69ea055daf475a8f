package com.mibemex.mobile.presentation.common.base

import android.os.Bundle
import com.mibemex.mobile.presentation.common.activity.ErrorHandlingActivity
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Base Activity class of project.
 * It provides generic functionalities of app like logging applications events.
 */
abstract class BaseActivity : ErrorHandlingActivity() {

    /**
     * Firebase analytics
     * @see FirebaseAnalytics
     */
    private var firebaseAnalytics: FirebaseAnalytics? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // init firebase analytics
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
    }

    /**
     * Sends Firebase Event for any user actions done inside app
     * @param eventName: String
     * @see FirebaseAnalytics
     */
    protected fun logFirebaseEvent(eventName: String, args: Bundle?) {
        // Does nothing if called before onCreate, since the analytics instance is only assigned
        // there.
        firebaseAnalytics?.logEvent(eventName, args)
    }
}
