/*
 * Type token for PassesRepository, resolved untagged for the registration view model.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.PassesRepository
import org.kodein.di.TypeReference

internal class RegistrationPassesRepositoryTypeReference:
    TypeReference<PassesRepository>()
