/*
 * Captures the AgreementsRepository type so Kodein can bind and look it up.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.AgreementsRepository
import org.kodein.di.TypeReference

class AgreementsRepositoryTypeRef : TypeReference<AgreementsRepository>()
