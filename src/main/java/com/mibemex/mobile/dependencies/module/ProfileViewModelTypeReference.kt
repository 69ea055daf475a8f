/*
 * Subclassing TypeReference captures ProfileViewModel as a Kodein type token for lookups.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.presentation.screen.profile.ProfileViewModel
import org.kodein.di.TypeReference

class ProfileViewModelTypeReference : TypeReference<ProfileViewModel>()
