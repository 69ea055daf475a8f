/*
 * Captures LeaveCourseInteractor as a Kodein TypeReference for type-token lookups.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.domain.interactor.course.LeaveCourseInteractor
import org.kodein.di.TypeReference

class CourseLeaveCourseInteractorRef : TypeReference<LeaveCourseInteractor>()
