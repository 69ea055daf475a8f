/*
 * Lifecycle supplier that reads fragment.lifecycle at every invocation instead of keeping its own
 * copy.
 */
package com.mibemex.mobile.presentation.screen.passes.pass_details

import androidx.lifecycle.Lifecycle

class FetchDataNestedLifecycle(private val fragment: PassDetailsBottomSheetFragment) :
    () -> Lifecycle {
    override fun invoke(): Lifecycle {
        return fragment.lifecycle
    }

}
