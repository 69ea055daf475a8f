/*
 * Type token for MemberCache, made by subclassing Kodein's TypeReference with that argument.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.cache.impl.MemberCache
import org.kodein.di.TypeReference

class MemberCacheTypeReference : TypeReference<MemberCache>()
