/*
 * Type token capturing ErrorHandler for the personal trainer details binding.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.presentation.common.base.ErrorHandler
import org.kodein.di.TypeReference

internal object PersonalTrainersDetailsErrorHandlerType : TypeReference<ErrorHandler>()
