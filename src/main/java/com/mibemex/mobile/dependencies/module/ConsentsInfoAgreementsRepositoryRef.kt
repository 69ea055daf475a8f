/*
 * Captures AgreementsRepository as a Kodein TypeReference, used by ConsentsInfoViewModelFactory.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.AgreementsRepository
import org.kodein.di.TypeReference

class ConsentsInfoAgreementsRepositoryRef : TypeReference<AgreementsRepository>()
