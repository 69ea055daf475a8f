/*
 * Captures the Member entity type itself, not a repository of it.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.entity.Member
import org.kodein.di.TypeReference

class MemberTypeRef : TypeReference<Member>()
