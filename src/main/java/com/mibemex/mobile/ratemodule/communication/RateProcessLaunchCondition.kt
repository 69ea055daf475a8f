package com.mibemex.mobile.ratemodule.communication

import com.mibemex.mobile.ratemodule.model.RateDialogMode

/**
 * Decides whether the rate process starts now, and with which dialog.
 */
interface RateProcessLaunchCondition {
    /**
     * The mode of the first dialog to show, or null when nothing should be shown now.
     */
    fun getShouldLaunchInMode(): Class<out RateDialogMode>?
}
