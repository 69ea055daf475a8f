/*
 * Captures CourseDetailsViewModelImpl as a Kodein TypeReference subclass, so its generic type is
 * available at runtime.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.presentation.screen.course.CourseDetailsViewModelImpl

import org.kodein.di.TypeReference

class CourseDetailsViewModelTypeReference :
    TypeReference<CourseDetailsViewModelImpl>()
