/*
 * Kodein type token for PassDetailsViewModel, capturing the generic type through subclassing.
 */
package com.mibemex.mobile.presentation.screen.passes.pass_details

import org.kodein.di.TypeReference

class PassDetailsViewModelTypeRef : TypeReference<PassDetailsViewModel>()
