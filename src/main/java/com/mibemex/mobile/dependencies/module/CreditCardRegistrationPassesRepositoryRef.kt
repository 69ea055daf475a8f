/*
 * Captures PassesRepository as a Kodein TypeReference, used by
 * CreditCardRegistrationViewModelFactory.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.PassesRepository
import org.kodein.di.TypeReference

class CreditCardRegistrationPassesRepositoryRef : TypeReference<PassesRepository>()
