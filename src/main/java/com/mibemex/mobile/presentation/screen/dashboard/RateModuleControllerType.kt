/*
 * Kodein type reference that keeps RateModuleController as its generic type.
 */
package com.mibemex.mobile.presentation.screen.dashboard

import com.mibemex.mobile.ratemodule.RateModuleController
import org.kodein.di.TypeReference

private class RateModuleControllerType : TypeReference<RateModuleController>()
