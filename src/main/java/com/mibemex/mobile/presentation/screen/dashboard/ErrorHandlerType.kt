/*
 * Kodein type reference that keeps ErrorHandler as its generic type.
 */
package com.mibemex.mobile.presentation.screen.dashboard

import com.mibemex.mobile.presentation.common.base.ErrorHandler
import org.kodein.di.TypeReference

private class ErrorHandlerType : TypeReference<ErrorHandler>()
