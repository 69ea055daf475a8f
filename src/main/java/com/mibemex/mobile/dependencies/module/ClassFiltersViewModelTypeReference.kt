/*
 * Fixes ClassFiltersViewModel as the type argument of a Kodein TypeReference subclass, giving a
 * type token.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.presentation.screen.schedule.class_filters.ClassFiltersViewModel
import org.kodein.di.TypeReference

class ClassFiltersViewModelTypeReference : TypeReference<ClassFiltersViewModel>()
