/*
 * Supplies the held fragment's lifecycle, taken from fragment.lifecycle at each invocation rather
 * than stored once.
 */
package com.mibemex.mobile.presentation.screen.passes.pass_details

import androidx.lifecycle.Lifecycle

class ResignPassOrContractLifecycle(private val fragment: PassDetailsBottomSheetFragment) :
    () -> Lifecycle {
    override fun invoke(): Lifecycle {
        return fragment.lifecycle
    }

}
