/*
 * Captures Preferences as a Kodein TypeReference, used by ConsentsInfoViewModelFactory.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.preferences.Preferences
import org.kodein.di.TypeReference

class ConsentsInfoPreferencesRef : TypeReference<Preferences>()
