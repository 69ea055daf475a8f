/*
 * Type token for UpdateProfileInteractor, made by subclassing Kodein's TypeReference with that
 * argument.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.domain.interactor.account.UpdateProfileInteractor
import org.kodein.di.TypeReference

class UpdateProfileInteractorTypeReference : TypeReference<UpdateProfileInteractor>()
