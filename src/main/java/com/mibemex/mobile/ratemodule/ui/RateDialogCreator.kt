package com.mibemex.mobile.ratemodule.ui

import android.app.Dialog
import android.content.Context
import com.mibemex.mobile.ratemodule.communication.LocalRateModuleCommunication
import com.mibemex.mobile.ratemodule.model.RateDialogMode

/**
 * Builds the dialog for a mode. Each answer goes to localCommunication first, then to the mode's
 * external callback.
 */
interface RateDialogCreator {
    fun prepareDialog(
        context: Context,
        dialogMode: RateDialogMode,
        localCommunication: LocalRateModuleCommunication?
    ): Dialog
}
