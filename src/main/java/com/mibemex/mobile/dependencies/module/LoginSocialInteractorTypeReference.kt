/*
 * Type token for LoginSocialInteractor, made by subclassing Kodein's TypeReference with that
 * argument.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.domain.interactor.login.LoginSocialInteractor
import org.kodein.di.TypeReference

class LoginSocialInteractorTypeReference : TypeReference<LoginSocialInteractor>()
