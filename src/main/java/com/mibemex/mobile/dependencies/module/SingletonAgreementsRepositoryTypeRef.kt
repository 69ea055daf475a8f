/*
 * Captures the AgreementsRepository type as a Kodein TypeReference for lookup at runtime.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.AgreementsRepository
import org.kodein.di.TypeReference

class SingletonAgreementsRepositoryTypeRef : TypeReference<AgreementsRepository>()
