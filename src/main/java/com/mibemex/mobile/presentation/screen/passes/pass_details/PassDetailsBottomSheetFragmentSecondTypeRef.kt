/*
 * Kodein type token for PassDetailsBottomSheetFragment, keeping its generic type through
 * subclassing.
 */
package com.mibemex.mobile.presentation.screen.passes.pass_details

import org.kodein.di.TypeReference

class PassDetailsBottomSheetFragmentSecondTypeRef :
    TypeReference<PassDetailsBottomSheetFragment>()
