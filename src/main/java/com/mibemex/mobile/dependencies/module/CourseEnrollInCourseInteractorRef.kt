/*
 * Captures EnrollInCourseInteractor as a Kodein TypeReference for type-token lookups.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.domain.interactor.course.EnrollInCourseInteractor
import org.kodein.di.TypeReference

class CourseEnrollInCourseInteractorRef : TypeReference<EnrollInCourseInteractor>()
