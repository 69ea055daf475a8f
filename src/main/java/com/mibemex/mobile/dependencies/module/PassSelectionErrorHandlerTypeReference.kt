/*
 * Type token for ErrorHandler, resolved untagged for the pass selection view model.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.presentation.common.base.ErrorHandler
import org.kodein.di.TypeReference

internal class PassSelectionErrorHandlerTypeReference: TypeReference<ErrorHandler>()
