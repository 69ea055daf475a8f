/*
 * Type token for InvitationViewModel, made by subclassing Kodein's TypeReference with that
 * argument.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.presentation.screen.invitation.InvitationViewModel
import org.kodein.di.TypeReference

class InvitationViewModelTypeReference : TypeReference<InvitationViewModel>()
