/*
 * Captures AgreementsRepository as a Kodein TypeReference, used by
 * NotAcceptedAgreementsViewModelFactory.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.AgreementsRepository
import org.kodein.di.TypeReference

class NotAcceptedAgreementsRepositoryRef : TypeReference<AgreementsRepository>()
