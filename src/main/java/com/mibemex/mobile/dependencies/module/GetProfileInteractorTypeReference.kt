/*
 * Captures GetProfileInteractor as the generic argument of a Kodein TypeReference type token.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.domain.interactor.account.GetProfileInteractor
import org.kodein.di.TypeReference

class GetProfileInteractorTypeReference : TypeReference<GetProfileInteractor>()
