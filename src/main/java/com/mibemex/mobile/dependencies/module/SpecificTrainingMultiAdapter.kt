/*
 * Lets a creator that takes two separate Longs serve as a Kodein factory keyed by a Multi2 value.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.impl.SpecificTrainingRepository
import org.kodein.di.Multi2
import org.kodein.di.bindings.SimpleBindingKodein

// Spreads the two-part multiton key into the creator's separate arguments.
class SpecificTrainingMultiAdapter(private val creator: (SimpleBindingKodein<*>, Long, Long) -> SpecificTrainingRepository) : (SimpleBindingKodein<*>, Multi2<Long, Long>) -> SpecificTrainingRepository {
  /**
   * Multi2(3, 8) becomes creator(ctx, 3, 8); both parts are Long, so a swapped order would compile
   * silently.
   */
  override operator fun invoke(ctx: SimpleBindingKodein<*>, key: Multi2<Long, Long>): SpecificTrainingRepository = creator(ctx, key.a1, key.a2)
}
