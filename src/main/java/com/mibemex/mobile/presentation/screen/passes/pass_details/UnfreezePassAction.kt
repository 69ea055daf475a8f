/*
 * Callback that calls unfreezePass on the held fragment with the held pass whenever it is invoked.
 */
package com.mibemex.mobile.presentation.screen.passes.pass_details

import com.mibemex.mobile.data.api.model.dashboardWidget.PassDto

class UnfreezePassAction(private val fragment: PassDetailsBottomSheetFragment, private val pass: PassDto) :
    () -> Unit {
    override fun invoke() {
        fragment.unfreezePass(pass)
    }

}
