/*
 * Type token for LoginSocialInteractor, resolved untagged when building the registration view
 * model.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.domain.interactor.login.LoginSocialInteractor
import org.kodein.di.TypeReference

internal class RegistrationLoginSocialInteractorTypeReference:
    TypeReference<LoginSocialInteractor>()
