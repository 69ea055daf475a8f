/*
 * Builds a CourseDetailsViewModelImpl for a Fragment-scoped Kodein binding. Kodein calls invoke
 * with the binding, seven dependencies are resolved from the binding's container, and they go
 * straight into the constructor. No state is kept between calls, so each invocation constructs a
 * new view model.
 */
package com.mibemex.mobile.dependencies.module

import androidx.fragment.app.Fragment
import com.mibemex.mobile.data.repository.impl.MemberCourseRepository
import com.mibemex.mobile.domain.interactor.course.EnrollInCourseInteractor
import com.mibemex.mobile.domain.interactor.course.GetCourseInteractor
import com.mibemex.mobile.domain.interactor.course.GetSuggestedCoursesInteractor
import com.mibemex.mobile.domain.interactor.course.LeaveCourseInteractor
import com.mibemex.mobile.presentation.common.base.ErrorHandler
import com.mibemex.mobile.presentation.screen.course.CourseDetailsViewModelImpl
import com.mibemex.mobile.presentation.screen.dashboard.DashboardState
import org.kodein.di.DKodeinAware
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

/**
 * Implementing the function type lets this object act as the provider function of a binding.
 */
internal object CourseDetailsViewModelBinding : (NoArgSimpleBindingKodein<out Fragment>) -> CourseDetailsViewModelImpl {
    override fun invoke(binding: NoArgSimpleBindingKodein<out Fragment>): CourseDetailsViewModelImpl {
        // The cast throws ClassCastException if the binding is not DKodeinAware; after it, Kotlin
        // smart-casts binding, so the later lines reach dkodein without casting again.
        val getCourseInteractor = (binding as DKodeinAware).dkodein.instance<GetCourseInteractor>()
        val getSuggestedCoursesInteractor = binding.dkodein.instance<GetSuggestedCoursesInteractor>()
        val leaveCourseInteractor = binding.dkodein.instance<LeaveCourseInteractor>()
        val errorHandler = binding.dkodein.instance<ErrorHandler>()
        val enrollInCourseInteractor = binding.dkodein.instance<EnrollInCourseInteractor>()
        val memberCourseRepository = binding.dkodein.instance<MemberCourseRepository>()
        val dashboardState = binding.dkodein.instance<DashboardState>()
        // Arguments follow the constructor's order, not resolution order:
        // enrollInCourseInteractor, fetched fifth, goes third, so reordering either list must keep
        // each type in its parameter slot.
        return CourseDetailsViewModelImpl(getCourseInteractor, getSuggestedCoursesInteractor, enrollInCourseInteractor, leaveCourseInteractor, errorHandler, memberCourseRepository, dashboardState)
    }
}
