/*
 * Builds a SpecificClubRepository for a Kodein binding that takes a club id.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.impl.SpecificClubRepository
import org.kodein.di.bindings.SimpleBindingKodein
import org.kodein.di.generic.instance

object SpecificClubRepositoryFactory : (SimpleBindingKodein<*>, Long) -> SpecificClubRepository {
    /**
     * The club id is passed through unchanged, after one dependency resolved from the container by
     * inferred type.
     */
    override fun invoke(singleton: SimpleBindingKodein<*>, clubId: Long): SpecificClubRepository =
        SpecificClubRepository(singleton.instance(), clubId)
}
