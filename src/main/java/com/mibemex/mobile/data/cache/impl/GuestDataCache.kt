/*
 * Narrows the generic Cache to Guest so callers can depend on it.
 */
package com.mibemex.mobile.data.cache.impl

import com.mibemex.mobile.data.cache.Cache
import com.mibemex.mobile.data.entity.Guest

interface GuestDataCache: Cache<Guest>
