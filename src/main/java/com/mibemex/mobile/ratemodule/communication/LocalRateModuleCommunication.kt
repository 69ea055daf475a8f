package com.mibemex.mobile.ratemodule.communication

/**
 * The module's own side of each dialog answer: the dialog creator reports every answer here
 * before the app's callback, so the module can move on to the next dialog.
 */
interface LocalRateModuleCommunication {
    fun onPreRateAccept()
    fun onPreRateCancelled()
    fun onPreRateDismiss()

    fun onMainRateAccept()
    fun onMainRateCancelled()
    fun onMainRatePostponed()

    fun onComplaintAccept()
    fun onComplaintDismiss()
}
