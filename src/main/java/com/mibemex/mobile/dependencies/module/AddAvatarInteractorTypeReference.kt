/*
 * Subclassing TypeReference fixes AddAvatarInteractor as a reusable type token for Kodein lookups.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.domain.interactor.account.AddAvatarInteractor
import org.kodein.di.TypeReference

class AddAvatarInteractorTypeReference : TypeReference<AddAvatarInteractor>()
