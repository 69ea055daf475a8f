/*
 * Records the MemberCourseRepository type for Kodein in a TypeReference subclass, readable at
 * runtime.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.impl.MemberCourseRepository
import org.kodein.di.TypeReference

class SingletonMemberCourseRepositoryTypeRef : TypeReference<MemberCourseRepository>()
