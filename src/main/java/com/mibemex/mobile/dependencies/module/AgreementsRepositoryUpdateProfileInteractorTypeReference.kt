/*
 * Subclasses Kodein's TypeReference so UpdateProfileInteractor is captured as a runtime type
 * token.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.domain.interactor.account.UpdateProfileInteractor
import org.kodein.di.TypeReference

class AgreementsRepositoryUpdateProfileInteractorTypeReference : TypeReference<UpdateProfileInteractor>()
