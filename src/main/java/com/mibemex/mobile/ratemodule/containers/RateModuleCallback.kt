package com.mibemex.mobile.ratemodule.containers

/**
 * Receives the user's answer in each rate dialog; the app implements it to act on the answers.
 */
interface RateModuleCallback {
    fun onPreRateAccept()
    fun onPreRateCancelled()
    fun onPreRateDismiss()

    fun onMainRateAccept()
    fun onMainRateCancelled()
    fun onMainRatePostponed()

    fun onComplaintAccept()
    fun onComplaintDismiss()
}
