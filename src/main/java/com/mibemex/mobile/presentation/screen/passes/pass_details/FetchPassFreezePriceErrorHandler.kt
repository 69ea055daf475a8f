/*
 * Error callback that hands each Error it receives, unchanged, to the fragment's
 * handleGetPassFreezePriceErrorResponse.
 */
package com.mibemex.mobile.presentation.screen.passes.pass_details

import com.mibemex.mobile.domain.error.Error

class FetchPassFreezePriceErrorHandler(private val fragment: PassDetailsBottomSheetFragment) :
    (Error) -> Unit {
    override fun invoke(error: Error) {
        fragment.handleGetPassFreezePriceErrorResponse(error)
    }

}
