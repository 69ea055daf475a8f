/*
 * Kodein type token for ErrorHandler, capturing the generic type through subclassing.
 */
package com.mibemex.mobile.presentation.screen.passes.pass_details

import com.mibemex.mobile.presentation.common.base.ErrorHandler

import org.kodein.di.TypeReference

class ErrorHandlerTypeRef : TypeReference<ErrorHandler>()
