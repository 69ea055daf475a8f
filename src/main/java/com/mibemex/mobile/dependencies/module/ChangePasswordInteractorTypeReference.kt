/*
 * Type token for ChangePasswordInteractor, made by subclassing Kodein's TypeReference with that
 * argument.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.domain.interactor.account.ChangePasswordInteractor
import org.kodein.di.TypeReference

class ChangePasswordInteractorTypeReference : TypeReference<ChangePasswordInteractor>()
