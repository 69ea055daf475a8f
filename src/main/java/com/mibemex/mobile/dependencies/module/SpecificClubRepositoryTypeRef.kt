/*
 * Gives Kodein a runtime token for the concrete SpecificClubRepository class.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.impl.SpecificClubRepository
import org.kodein.di.TypeReference

class SpecificClubRepositoryTypeRef : TypeReference<SpecificClubRepository>()
