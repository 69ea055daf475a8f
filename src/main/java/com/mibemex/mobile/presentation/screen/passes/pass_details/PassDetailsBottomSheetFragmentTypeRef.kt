/*
 * Kodein type token capturing PassDetailsBottomSheetFragment as a runtime type through
 * subclassing.
 */
package com.mibemex.mobile.presentation.screen.passes.pass_details

import org.kodein.di.TypeReference

class PassDetailsBottomSheetFragmentTypeRef : TypeReference<PassDetailsBottomSheetFragment>()
