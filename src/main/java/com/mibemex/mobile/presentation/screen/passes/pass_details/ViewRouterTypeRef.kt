/*
 * Kodein type token for ViewRouter, capturing the generic type through subclassing.
 */
package com.mibemex.mobile.presentation.screen.passes.pass_details

import com.mibemex.mobile.presentation.common.base.ViewRouter

import org.kodein.di.TypeReference

class ViewRouterTypeRef : TypeReference<ViewRouter>()
