/*
 * Records the ClubEntranceRepository type in a TypeReference subclass so Kodein can read it.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.ClubEntranceRepository
import org.kodein.di.TypeReference

class SingletonClubEntranceRepositoryTypeRef : TypeReference<ClubEntranceRepository>()
