/*
 * Subclassing TypeReference fixes ProfileNotificationsViewModel as its argument, giving Kodein a
 * reusable type token.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.presentation.screen.profile.notification.ProfileNotificationsViewModel
import org.kodein.di.TypeReference

class ProfileNotificationsViewModelTypeReference : TypeReference<ProfileNotificationsViewModel>()
