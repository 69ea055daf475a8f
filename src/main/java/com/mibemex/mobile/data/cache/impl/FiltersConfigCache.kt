/*
 * Narrows the generic Cache to FiltersConfig so callers can depend on it.
 */
package com.mibemex.mobile.data.cache.impl

import com.mibemex.mobile.data.cache.Cache
import com.mibemex.mobile.data.cache.model.FiltersConfig

interface FiltersConfigCache: Cache<FiltersConfig>
