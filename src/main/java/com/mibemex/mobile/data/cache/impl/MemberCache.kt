/*
 * Narrows the generic Cache to Member so callers can depend on it.
 */
package com.mibemex.mobile.data.cache.impl

import com.mibemex.mobile.data.cache.Cache
import com.mibemex.mobile.data.entity.Member

interface MemberCache: Cache<Member>
