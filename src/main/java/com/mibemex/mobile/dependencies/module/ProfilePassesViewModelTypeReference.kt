/*
 * Type token for ProfilePassesViewModel, made by subclassing Kodein's TypeReference with that
 * argument.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.presentation.screen.profile.passes.ProfilePassesViewModel
import org.kodein.di.TypeReference

class ProfilePassesViewModelTypeReference : TypeReference<ProfilePassesViewModel>()
