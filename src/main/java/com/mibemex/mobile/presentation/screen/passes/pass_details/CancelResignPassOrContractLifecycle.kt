/*
 * Supplies the fragment's lifecycle on demand, reading fragment.lifecycle anew on each invocation
 * rather than storing it.
 */
package com.mibemex.mobile.presentation.screen.passes.pass_details

import androidx.lifecycle.Lifecycle

class CancelResignPassOrContractLifecycle(private val fragment: PassDetailsBottomSheetFragment) :
    () -> Lifecycle {
    override fun invoke(): Lifecycle {
        return fragment.lifecycle
    }

}
