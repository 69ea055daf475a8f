/*
 * Narrows the generic Cache to PassData so callers can depend on it.
 */
package com.mibemex.mobile.data.cache.impl

import com.mibemex.mobile.data.cache.Cache
import com.mibemex.mobile.data.entity.pass.PassData

interface PassDataCache: Cache<PassData>
