/*
 * Callback holding one fragment and one pass. Each invocation calls cancelResignPassOrContract on
 * that fragment with the pass it was built with.
 */
package com.mibemex.mobile.presentation.screen.passes.pass_details

import com.mibemex.mobile.data.api.model.dashboardWidget.PassDto

class CancelResignPassOrContractAction(
    private val fragment: PassDetailsBottomSheetFragment,
    private val pass: PassDto
) : () -> Unit {
    override fun invoke() {
        fragment.cancelResignPassOrContract(pass)
    }

}
