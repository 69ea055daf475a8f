/*
 * Captures ErrorHandler as a Kodein TypeReference for type-token lookups.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.presentation.common.base.ErrorHandler
import org.kodein.di.TypeReference

class CourseErrorHandlerRef : TypeReference<ErrorHandler>()
