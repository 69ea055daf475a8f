/*
 * No-argument callback holding a fragment and a pass. Each invocation calls showFreezeBottomSheet
 * with that pass.
 */
package com.mibemex.mobile.presentation.screen.passes.pass_details

import com.mibemex.mobile.data.api.model.dashboardWidget.PassDto

class ContractResignationFreezeAction(
    private val fragment: PassDetailsBottomSheetFragment,
    private val pass: PassDto
) : () -> Unit {
    override fun invoke() {
        fragment.showFreezeBottomSheet(pass)
    }

}
