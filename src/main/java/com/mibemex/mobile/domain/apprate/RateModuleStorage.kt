package com.mibemex.mobile.domain.apprate

/**
 * Persists the rate procedure's state: a launch counter, a flag to show the main dialog directly,
 * and a flag that the procedure is handled.
 */
interface RateModuleStorage {
    fun getAppLaunchCount(): Int
    fun setAppLaunchCounter(counter: Int)

    fun getShouldShowMainRateDirectly(): Boolean
    fun setShowMainRateDirectly(showDirectly: Boolean)

    fun getAppProcedureAlreadyHandled(): Boolean
    fun setAppProcedureAlreadyHandled(alreadyAsked: Boolean)
}
