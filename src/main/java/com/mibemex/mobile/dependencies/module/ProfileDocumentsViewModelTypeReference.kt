/*
 * Gives Kodein a type token for ProfileDocumentsViewModel by subclassing TypeReference with that
 * argument.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.presentation.screen.profile.document.ProfileDocumentsViewModel
import org.kodein.di.TypeReference

class ProfileDocumentsViewModelTypeReference : TypeReference<ProfileDocumentsViewModel>()
