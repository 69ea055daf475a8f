/*
 * Keeps a guest flag in a GuestDataCache, and isGuest reads false when the cache is empty.
 */
package com.mibemex.mobile.data.repository

import com.mibemex.mobile.data.cache.impl.GuestDataCache
import com.mibemex.mobile.data.entity.Guest

class GuestRepository(private val cache: GuestDataCache) {
    fun setGuest(isGuest: Boolean = true) {
        cache.put(Guest(isGuest))
    }

    fun isGuest(): Boolean {
        return cache.get()?.isGuest ?: false
    }
}
