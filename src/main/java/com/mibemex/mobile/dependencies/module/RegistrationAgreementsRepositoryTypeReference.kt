/*
 * Type token for AgreementsRepository, resolved untagged for the registration view model.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.AgreementsRepository
import org.kodein.di.TypeReference

internal class RegistrationAgreementsRepositoryTypeReference:
    TypeReference<AgreementsRepository>()
