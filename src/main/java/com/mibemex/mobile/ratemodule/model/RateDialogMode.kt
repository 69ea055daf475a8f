package com.mibemex.mobile.ratemodule.model

import com.mibemex.mobile.ratemodule.containers.RateModuleCallback

/**
 * The three rate dialogs: the pre-rate question, the main rate request and the complaint prompt.
 * Each carries its look and the app's callback for its answers.
 */
sealed class RateDialogMode(
    val dialogConfig: RateDialogSpecs,
    val externalCalls: RateModuleCallback
) {
    class PreRate(dialogConfig: RateDialogSpecs, externalCalls: RateModuleCallback) :
        RateDialogMode(dialogConfig, externalCalls)

    class MainRate(dialogConfig: RateDialogSpecs, externalCalls: RateModuleCallback) :
        RateDialogMode(dialogConfig, externalCalls)

    class ComplaintRate(dialogConfig: RateDialogSpecs, externalCalls: RateModuleCallback) :
        RateDialogMode(dialogConfig, externalCalls)
}
