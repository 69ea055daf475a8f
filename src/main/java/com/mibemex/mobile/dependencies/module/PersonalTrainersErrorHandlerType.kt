/*
 * Type token capturing ErrorHandler for the personal trainers purchase binding.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.presentation.common.base.ErrorHandler
import org.kodein.di.TypeReference

internal object PersonalTrainersErrorHandlerType : TypeReference<ErrorHandler>()
