/*
 * Builds a CoursesRepository for a Kodein binding that takes a club id.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.impl.CoursesRepository
import org.kodein.di.bindings.SimpleBindingKodein
import org.kodein.di.generic.instance

object CoursesRepositoryFactory : (SimpleBindingKodein<*>, Long) -> CoursesRepository {
    /**
     * The club id is passed through as given, after one dependency resolved from the container by
     * inferred type.
     */
    override fun invoke(singleton: SimpleBindingKodein<*>, clubId: Long): CoursesRepository =
        CoursesRepository(singleton.instance(), clubId)
}
