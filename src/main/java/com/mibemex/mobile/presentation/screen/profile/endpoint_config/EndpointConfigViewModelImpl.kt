/*
 * Backs the endpoint screen with Preferences: the current endpoint is copied from prefs once at
 * construction, and setApiEndpoint writes only to prefs, not to that copy.
 */
package com.mibemex.mobile.presentation.screen.profile.endpoint_config

import androidx.lifecycle.ViewModel

import com.mibemex.mobile.data.preferences.Preferences

class EndpointConfigViewModelImpl(private val prefs: Preferences) : ViewModel(), EndpointConfigViewModel {

    override var currentApiEndpoint: String = prefs.apiEndpoint

    override fun setApiEndpoint(endpoint: String) {
        prefs.apiEndpoint = endpoint
    }

}
