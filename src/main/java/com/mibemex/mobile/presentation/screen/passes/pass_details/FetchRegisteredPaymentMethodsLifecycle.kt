/*
 * Returns whatever lifecycle the held fragment reports at the moment of each invocation, without
 * caching it.
 */
package com.mibemex.mobile.presentation.screen.passes.pass_details

import androidx.lifecycle.Lifecycle

class FetchRegisteredPaymentMethodsLifecycle(private val fragment: PassDetailsBottomSheetFragment) :
    () -> Lifecycle {
    override fun invoke(): Lifecycle {
        return fragment.lifecycle
    }

}
