/*
 * Gives back the fragment's current lifecycle on each call, with no value stored between calls.
 */
package com.mibemex.mobile.presentation.screen.passes.pass_details

import androidx.lifecycle.Lifecycle

class FetchPaymentInfoLifecycle(private val fragment: PassDetailsBottomSheetFragment) : () -> Lifecycle {
    override fun invoke(): Lifecycle {
       return fragment.lifecycle
    }

}
