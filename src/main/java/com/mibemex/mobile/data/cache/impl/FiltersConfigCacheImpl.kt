/*
 * Backs FiltersConfigCache with InMemoryCache and adds no behaviour of its own.
 */
package com.mibemex.mobile.data.cache.impl

import com.mibemex.mobile.data.cache.impl.base.InMemoryCache
import com.mibemex.mobile.data.cache.model.FiltersConfig

class FiltersConfigCacheImpl
    : InMemoryCache<FiltersConfig>(), FiltersConfigCache
