/*
 * Decides at each check whether to show a rate dialog and in which mode, using only the stored
 * state and the launch threshold.
 */
package com.mibemex.mobile.domain.apprate

import com.mibemex.mobile.domain.apprate.RateProcedureConfig.APP_LAUNCHES_BETWEEN_RATE_PROCEDURE
import com.mibemex.mobile.ratemodule.communication.RateProcessLaunchCondition
import com.mibemex.mobile.ratemodule.model.RateDialogMode

class StorageRateProcedureLauncher(
    private val storage: RateModuleStorage
) : RateProcessLaunchCondition {

    override fun getShouldLaunchInMode(): Class<out RateDialogMode>? {
        return when {
            // Branch order matters: the handled flag overrides all, and the direct flag only
            // counts once the threshold is reached. With count 3 and the flag set, this returns
            // MainRate and resets the count to 0; without the flag it returns PreRate and keeps
            // the count.
            storage.getAppProcedureAlreadyHandled() -> {
                // Already handled, no need to ask again
                null
            }
            storage.getShouldShowMainRateDirectly()
                    && storage.getAppLaunchCount() >= APP_LAUNCHES_BETWEEN_RATE_PROCEDURE -> {
                storage.setAppLaunchCounter(0)
                RateDialogMode.MainRate::class.java
            }
            storage.getAppLaunchCount() >= APP_LAUNCHES_BETWEEN_RATE_PROCEDURE -> {
                RateDialogMode.PreRate::class.java
            }
            else -> {
                // App launched fewer times than the limit
                null
            }
        }
    }
}
