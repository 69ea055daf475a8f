/*
 * Backs PassDataCache with InMemoryCache and adds no behaviour of its own.
 */
package com.mibemex.mobile.data.cache.impl

import com.mibemex.mobile.data.cache.impl.base.InMemoryCache
import com.mibemex.mobile.data.entity.pass.PassData

class PassDataCacheImpl: InMemoryCache<PassData>(), PassDataCache
