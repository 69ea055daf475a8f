package com.mibemex.mobile.ratemodule

import android.app.Dialog
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mibemex.mobile.ratemodule.communication.LocalRateModuleCommunication
import com.mibemex.mobile.ratemodule.communication.RateProcessLaunchCondition
import com.mibemex.mobile.ratemodule.containers.RateModuleCallback
import com.mibemex.mobile.ratemodule.model.RateDialogMode
import com.mibemex.mobile.ratemodule.model.RateDialogSpecs
import com.mibemex.mobile.ratemodule.ui.RateDialogCreator

/**
 * Runs the rate process: on a launch it asks the launch condition which dialog to start with and
 * publishes that mode in rateDialogState. Answering the pre-rate question yes leads to the main
 * rate dialog and no to the complaint dialog; every other answer ends the process, which
 * publishes null. The app's callback receives every answer as well.
 */
class RateModuleController private constructor(
    private val rateDialogCreator: RateDialogCreator,
    private val preRateDialogSpecs: RateDialogSpecs,
    private val mainRateDialogSpecs: RateDialogSpecs,
    private val complaintDialogSpecs: RateDialogSpecs,
    private val rateProcedureExecution: RateModuleCallback,
    private val rateProcessLaunchCondition: RateProcessLaunchCondition
) {

    private val _rateDialogState = MutableLiveData<RateDialogMode?>()

    /**
     * The dialog to show now, or null when none should be shown.
     */
    val rateDialogState: LiveData<RateDialogMode?> = _rateDialogState

    private val localCommunication = object : LocalRateModuleCommunication {
        override fun onPreRateAccept() = show(RateDialogMode.MainRate::class.java)
        override fun onPreRateCancelled() = show(RateDialogMode.ComplaintRate::class.java)
        override fun onPreRateDismiss() = finish()
        override fun onMainRateAccept() = finish()
        override fun onMainRateCancelled() = finish()
        override fun onMainRatePostponed() = finish()
        override fun onComplaintAccept() = finish()
        override fun onComplaintDismiss() = finish()
    }

    /**
     * Starts the process if the launch condition asks for a dialog now; otherwise does nothing.
     */
    fun triggerRateProcessLaunch() {
        rateProcessLaunchCondition.getShouldLaunchInMode()?.let { show(it) }
    }

    /**
     * The dialog for mode, or null for a null mode.
     */
    fun prepareDialogInMode(context: Context, mode: RateDialogMode?): Dialog? =
        mode?.let { rateDialogCreator.prepareDialog(context, it, localCommunication) }

    private fun show(mode: Class<out RateDialogMode>) {
        _rateDialogState.value = when (mode) {
            RateDialogMode.MainRate::class.java ->
                RateDialogMode.MainRate(mainRateDialogSpecs, rateProcedureExecution)
            RateDialogMode.ComplaintRate::class.java ->
                RateDialogMode.ComplaintRate(complaintDialogSpecs, rateProcedureExecution)
            else -> RateDialogMode.PreRate(preRateDialogSpecs, rateProcedureExecution)
        }
    }

    private fun finish() {
        _rateDialogState.value = null
    }

    companion object {
        fun createController(
            rateDialogCreator: RateDialogCreator,
            preRateDialogSpecs: RateDialogSpecs,
            mainRateDialogSpecs: RateDialogSpecs,
            complaintDialogSpecs: RateDialogSpecs,
            rateProcedureExecution: RateModuleCallback,
            rateProcessLaunchCondition: RateProcessLaunchCondition
        ): RateModuleController = RateModuleController(
            rateDialogCreator,
            preRateDialogSpecs,
            mainRateDialogSpecs,
            complaintDialogSpecs,
            rateProcedureExecution,
            rateProcessLaunchCondition
        )
    }
}
