/*
 * Returns the fragment's lifecycle when invoked, reading it from the fragment at each call.
 */
package com.mibemex.mobile.presentation.screen.passes.pass_details

import androidx.lifecycle.Lifecycle

class UnfreezePassLifecycle(private val fragment: PassDetailsBottomSheetFragment) : () -> Lifecycle {
    override fun invoke(): Lifecycle {
        return fragment.lifecycle
    }

}
