/*
 * Binds a fragment and a pass into a no-argument callback that forwards the captured pass to
 * cancelResignPassOrContract on each invocation.
 */
package com.mibemex.mobile.presentation.screen.passes.pass_details

import com.mibemex.mobile.data.api.model.dashboardWidget.PassDto

class CancelResignPassOrContractSecondAction(
    private val fragment: PassDetailsBottomSheetFragment,
    private val pass: PassDto
) : () -> Unit {
    override fun invoke() {
        fragment.cancelResignPassOrContract(pass)
    }

}
