/*
 * Supplies the held fragment's lifecycle, fetched from the fragment each time this function is
 * called.
 */
package com.mibemex.mobile.presentation.screen.passes.pass_details

import androidx.lifecycle.Lifecycle

class FetchPassFreezePriceLifecycle(private val fragment: PassDetailsBottomSheetFragment) :
    () -> Lifecycle {
    override fun invoke(): Lifecycle {
        return fragment.lifecycle
    }

}
