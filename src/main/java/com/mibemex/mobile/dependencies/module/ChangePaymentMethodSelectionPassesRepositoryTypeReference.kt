/*
 * Type token for PassesRepository, resolved untagged when building the payment method selection
 * view model.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.PassesRepository
import org.kodein.di.TypeReference

internal class ChangePaymentMethodSelectionPassesRepositoryTypeReference:
    TypeReference<PassesRepository>()
