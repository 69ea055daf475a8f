/*
 * Type token for AgreementsRepository, resolved untagged when building the profile agreements view
 * model.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.AgreementsRepository
import org.kodein.di.TypeReference

internal class ProfileAgreementsAgreementsRepositoryTypeReference:
    TypeReference<AgreementsRepository>()
