/*
 * Captures MemberCourseRepository as a Kodein TypeReference for type-token lookups.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.impl.MemberCourseRepository
import org.kodein.di.TypeReference

class CourseMemberCourseRepositoryRef : TypeReference<MemberCourseRepository>()
