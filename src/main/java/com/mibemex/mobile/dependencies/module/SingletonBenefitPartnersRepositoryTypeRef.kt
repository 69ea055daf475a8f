/*
 * Subclassing TypeReference keeps the BenefitPartnersRepository type readable by Kodein at
 * runtime, without erasure.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.BenefitPartnersRepository
import org.kodein.di.TypeReference

class SingletonBenefitPartnersRepositoryTypeRef : TypeReference<BenefitPartnersRepository>()
