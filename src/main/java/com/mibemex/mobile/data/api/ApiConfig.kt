/*
 * Exposes the API endpoint, read again from Preferences on every access rather than cached.
 */
package com.mibemex.mobile.data.api

import com.mibemex.mobile.data.preferences.Preferences

class ApiConfig(private val prefs: Preferences) {
    val apiEndpoint get() = prefs.apiEndpoint
}
