/*
 * Subclasses Kodein's TypeReference to capture ClubEntranceApi as a runtime token.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.api.ClubEntranceApi
import org.kodein.di.TypeReference

class ClubEntranceRepositoryClubEntranceApiTypeReference : TypeReference<ClubEntranceApi>()
