/*
 * Builds a SpecificCourseScheduleRepository for a Kodein factory, fetching its Api dependency from
 * the container when it is created.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.impl.SpecificCourseScheduleRepository
import org.kodein.di.TT
import org.kodein.di.bindings.SimpleBindingKodein
import org.threeten.bp.LocalDateTime

// Builds the repository with the Api instance taken from the binding's direct Kodein.
object SpecificCourseScheduleRepositoryCreator : (SimpleBindingKodein<*>, Long, LocalDateTime, Long) -> SpecificCourseScheduleRepository {
  /**
   * The null tag requests the untagged binding, and Kodein throws at this call, not at
   * registration, if none exists; the other three arguments pass through unchanged.
   */
  override operator fun invoke(ctx: SimpleBindingKodein<*>, courseId: Long, date: LocalDateTime, memberId: Long): SpecificCourseScheduleRepository =
      SpecificCourseScheduleRepository(ctx.dkodein.Instance(TT(ApiTypeReference()), null), courseId, date, memberId)
}
