/*
 * Returns the fragment's lifecycle when invoked, looked up at call time and never cached here.
 */
package com.mibemex.mobile.presentation.screen.passes.pass_details

import androidx.lifecycle.Lifecycle

class FetchDataLifecycle(private val fragment: PassDetailsBottomSheetFragment) : () -> Lifecycle {
    override fun invoke(): Lifecycle {
        return fragment.lifecycle
    }

}
