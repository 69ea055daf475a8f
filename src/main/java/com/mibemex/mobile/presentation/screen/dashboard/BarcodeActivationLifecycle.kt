/*
 * Calling it returns the current lifecycle of the given dashboard fragment.
 */
package com.mibemex.mobile.presentation.screen.dashboard

import androidx.lifecycle.Lifecycle

private class BarcodeActivationLifecycle(dashboardFragment: DashboardFragment) :
    Function0<Lifecycle> by dashboardFragment::getLifecycle
