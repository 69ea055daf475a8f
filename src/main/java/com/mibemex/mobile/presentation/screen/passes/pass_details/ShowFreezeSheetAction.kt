/*
 * Callback binding a fragment to one pass. Each invocation calls showFreezeBottomSheet with that
 * same pass.
 */
package com.mibemex.mobile.presentation.screen.passes.pass_details

import com.mibemex.mobile.data.api.model.dashboardWidget.PassDto

class ShowFreezeSheetAction(
    private val fragment: PassDetailsBottomSheetFragment,
    private val pass: PassDto
) : () -> Unit {
    override fun invoke() {
        fragment.showFreezeBottomSheet(pass)

    }

}
