/*
 * Lets a creator that takes separate arguments act as a Kodein factory keyed by a single
 * three-part Multi3 value.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.impl.SpecificCourseScheduleRepository
import org.kodein.di.Multi3
import org.kodein.di.bindings.SimpleBindingKodein
import org.threeten.bp.LocalDateTime

// Spreads the three-part multiton key into the creator's separate arguments.
class SpecificCourseScheduleMultiAdapter(private val creator: (SimpleBindingKodein<*>, Long, LocalDateTime, Long) -> SpecificCourseScheduleRepository) : (SimpleBindingKodein<*>, Multi3<Long, LocalDateTime, Long>) -> SpecificCourseScheduleRepository {
  /**
   * Components pass in order a1, a2, a3, so Multi3(5, d, 9) yields creator(ctx, 5, d, 9); a1 and
   * a3 are both Long, so swapping them would still compile.
   */
  override operator fun invoke(ctx: SimpleBindingKodein<*>, key: Multi3<Long, LocalDateTime, Long>) = creator(ctx, key.a1, key.a2, key.a3)
}
