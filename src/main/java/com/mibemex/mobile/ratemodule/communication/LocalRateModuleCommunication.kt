package com.mibemex.mobile.ratemodule.communication

import com.mibemex.mobile.ratemodule.containers.RateModuleCallback

/**
 * The module's own side of each dialog answer: the dialog creator reports every answer here
 * before the app's callback, so the module can move on to the next dialog.
 */
interface LocalRateModuleCommunication : RateModuleCallback
