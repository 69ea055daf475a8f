/*
 * Subclasses Kodein's TypeReference to capture Preferences as a runtime token.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.preferences.Preferences
import org.kodein.di.TypeReference

class ClubEntranceRepositoryPreferencesTypeReference : TypeReference<Preferences>()
