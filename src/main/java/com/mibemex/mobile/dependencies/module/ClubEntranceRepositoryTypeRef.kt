/*
 * Gives Kodein a runtime token for the ClubEntranceRepository type.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.ClubEntranceRepository
import org.kodein.di.TypeReference

class ClubEntranceRepositoryTypeRef : TypeReference<ClubEntranceRepository>()
