/*
 * Type token capturing Preferences for the endpoint config binding's Kodein lookup.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.preferences.Preferences
import org.kodein.di.TypeReference

internal object EndpointConfigPreferencesType : TypeReference<Preferences>()
