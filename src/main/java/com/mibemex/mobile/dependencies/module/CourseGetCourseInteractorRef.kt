/*
 * Captures GetCourseInteractor as a Kodein TypeReference for type-token lookups.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.domain.interactor.course.GetCourseInteractor
import org.kodein.di.TypeReference

class CourseGetCourseInteractorRef : TypeReference<GetCourseInteractor>()
