/*
 * Gives Kodein a runtime token for the concrete MemberCourseRepository class.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.impl.MemberCourseRepository
import org.kodein.di.TypeReference

class MemberCourseRepositoryTypeRef : TypeReference<MemberCourseRepository>()
