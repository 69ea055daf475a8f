/*
 * Subclasses Kodein's TypeReference to keep Api as a runtime type token.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.api.Api
import org.kodein.di.TypeReference

class BenefitPartnersRepositoryApiTypeReference : TypeReference<Api>()
