/*
 * Subclasses Kodein's TypeReference to capture PassDataCache as a runtime token.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.cache.impl.PassDataCache
import org.kodein.di.TypeReference

class PassesRepositoryPassDataCacheTypeReference : TypeReference<PassDataCache>()
