/*
 * Builds a ClubsRepository inside a Kodein no-argument binding, resolving its one constructor
 * dependency from the container by inferred type.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.impl.ClubsRepository
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

object ClubsRepositoryFactory : (NoArgSimpleBindingKodein<*>) -> ClubsRepository {
    override fun invoke(singleton: NoArgSimpleBindingKodein<*>): ClubsRepository =
        ClubsRepository(singleton.instance())
}
