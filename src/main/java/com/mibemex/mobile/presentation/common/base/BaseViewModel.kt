/*
 * ViewModel base that gives subclasses a view router and an error handler.
 */
package com.mibemex.mobile.presentation.common.base

import androidx.lifecycle.ViewModel

open class BaseViewModel(
    protected val viewRouter: ViewRouter,
    protected val errorHandler: ErrorHandler
) : ViewModel()
