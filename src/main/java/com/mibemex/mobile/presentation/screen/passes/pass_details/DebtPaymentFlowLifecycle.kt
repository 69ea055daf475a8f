/*
 * Provides the fragment's lifecycle, read fresh from the fragment each time it is invoked.
 */
package com.mibemex.mobile.presentation.screen.passes.pass_details

import androidx.lifecycle.Lifecycle

class DebtPaymentFlowLifecycle(private val fragment: PassDetailsBottomSheetFragment) :
    () -> Lifecycle {
    override fun invoke(): Lifecycle {
        return fragment.lifecycle
    }

}
