/*
 * Subclasses Kodein's TypeReference to capture UserSession as a runtime token.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.auth.UserSession
import org.kodein.di.TypeReference

class BenefitPartnersRepositoryUserSessionTypeReference : TypeReference<UserSession>()
