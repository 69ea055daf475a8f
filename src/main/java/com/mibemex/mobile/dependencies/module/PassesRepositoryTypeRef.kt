/*
 * Gives Kodein a runtime token for the PassesRepository type.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.PassesRepository
import org.kodein.di.TypeReference

class PassesRepositoryTypeRef : TypeReference<PassesRepository>()
