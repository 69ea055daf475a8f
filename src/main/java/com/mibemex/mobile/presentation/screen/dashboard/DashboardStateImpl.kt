/*
 * Starts with no value, so observers get nothing until one is set.
 */
package com.mibemex.mobile.presentation.screen.dashboard

import androidx.lifecycle.MutableLiveData

class DashboardStateImpl : DashboardState {
    override val dataChanged: MutableLiveData<Unit> = MutableLiveData()
}
