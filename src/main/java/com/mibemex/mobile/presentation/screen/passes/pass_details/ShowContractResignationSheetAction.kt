/*
 * No-argument callback that calls showContractResignationBottomSheet on the captured fragment with
 * the captured pass each time it runs.
 */
package com.mibemex.mobile.presentation.screen.passes.pass_details

import com.mibemex.mobile.data.api.model.dashboardWidget.PassDto

class ShowContractResignationSheetAction(
    private val fragment: PassDetailsBottomSheetFragment,
    private val pass: PassDto
) : () -> Unit {
    override fun invoke() {
        fragment.showContractResignationBottomSheet(pass)

    }

}
