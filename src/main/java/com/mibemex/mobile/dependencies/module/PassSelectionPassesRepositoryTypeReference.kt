/*
 * Type token for PassesRepository, resolved untagged for the pass selection view model.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.PassesRepository
import org.kodein.di.TypeReference

internal class PassSelectionPassesRepositoryTypeReference:
    TypeReference<PassesRepository>()
