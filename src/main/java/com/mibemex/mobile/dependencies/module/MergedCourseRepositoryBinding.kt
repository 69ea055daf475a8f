/*
 * Creator for the multiton keyed by Member. For each id in member.clubIds it invokes the
 * container's Long-to-course-list repository factory and wraps the results in one
 * MergedRepository.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.api.model.course.CourseDto
import com.mibemex.mobile.data.entity.Member
import com.mibemex.mobile.data.repository.MergedRepository
import com.mibemex.mobile.data.repository.Repository
import org.kodein.di.bindings.SimpleBindingKodein
import org.kodein.di.generic.factory

internal val MergedCourseRepositoryBinding =
    { multiton: SimpleBindingKodein<Any?>, member: Member ->
        MergedRepository(
            member.clubIds.map { clubId ->
                multiton.dkodein.factory<Long, Repository<List<CourseDto>>>()
                    .invoke(clubId)
            }
        )
    }
