/*
 * Subclasses Kodein's TypeReference to capture GuestDataCache as a runtime token.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.cache.impl.GuestDataCache
import org.kodein.di.TypeReference

class GuestRepositoryGuestDataCacheTypeReference : TypeReference<GuestDataCache>()
