/*
 * Lifecycle supplier bound to one fragment, reading its lifecycle property afresh on every call.
 */
package com.mibemex.mobile.presentation.screen.passes.pass_details

import androidx.lifecycle.Lifecycle

class FreezePassLifecycle(private val fragment: PassDetailsBottomSheetFragment) : () -> Lifecycle {
    override fun invoke(): Lifecycle {
        return fragment.lifecycle
    }

}
