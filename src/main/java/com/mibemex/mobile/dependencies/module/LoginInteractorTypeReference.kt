/*
 * Subclassing TypeReference captures LoginInteractor as a Kodein type token for lookups.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.domain.interactor.login.LoginInteractor
import org.kodein.di.TypeReference

class LoginInteractorTypeReference : TypeReference<LoginInteractor>()
