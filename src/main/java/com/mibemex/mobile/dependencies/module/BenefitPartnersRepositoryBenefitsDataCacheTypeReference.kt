/*
 * Subclasses Kodein's TypeReference to capture BenefitsDataCache as a runtime type token.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.cache.impl.BenefitsDataCache
import org.kodein.di.TypeReference

class BenefitPartnersRepositoryBenefitsDataCacheTypeReference : TypeReference<BenefitsDataCache>()
