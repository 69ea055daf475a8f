/*
 * Kodein binding function that returns a new MemberCourseRepository on every call without
 * consulting the container; the binding context argument is ignored.
 */
package com.mibemex.mobile.dependencies.module

import android.app.Application
import com.mibemex.mobile.data.repository.impl.MemberCourseRepository
import org.kodein.di.bindings.NoArgSimpleBindingKodein

object MemberCourseRepositoryBinding : (NoArgSimpleBindingKodein<Application>) -> MemberCourseRepository {
  override fun invoke(p1: NoArgSimpleBindingKodein<Application>): MemberCourseRepository {
    return MemberCourseRepository()
  }
}
