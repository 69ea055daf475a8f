/*
 * Builds a CourseScheduleRepository for a Kodein binding that takes a club id and a year-month.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.impl.CourseScheduleRepository
import org.kodein.di.bindings.SimpleBindingKodein
import org.kodein.di.generic.instance
import org.threeten.bp.YearMonth

object CourseScheduleRepositoryFactory : (SimpleBindingKodein<*>, Long, YearMonth) -> CourseScheduleRepository {

    /**
     * The first argument's type is inferred by instance(), so a binding for it must exist in the
     * container.
     */
    override fun invoke(singleton: SimpleBindingKodein<*>, clubId: Long, yearMonth: YearMonth): CourseScheduleRepository =
        CourseScheduleRepository(singleton.instance(), clubId, yearMonth)
}
