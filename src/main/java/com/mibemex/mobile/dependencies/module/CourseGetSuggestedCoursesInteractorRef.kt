/*
 * Captures GetSuggestedCoursesInteractor as a Kodein TypeReference so it can be resolved by type.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.domain.interactor.course.GetSuggestedCoursesInteractor
import org.kodein.di.TypeReference

class CourseGetSuggestedCoursesInteractorRef : TypeReference<GetSuggestedCoursesInteractor>()
