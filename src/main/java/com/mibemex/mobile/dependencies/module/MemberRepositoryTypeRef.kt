/*
 * Captures Repository of Member with its type argument intact for Kodein.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.entity.Member
import com.mibemex.mobile.data.repository.Repository
import org.kodein.di.TypeReference

class MemberRepositoryTypeRef: TypeReference<Repository<Member>>()
