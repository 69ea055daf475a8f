/*
 * Shared dashboard state: a payload-free live data that signals changed data.
 */
package com.mibemex.mobile.presentation.screen.dashboard

import androidx.lifecycle.MutableLiveData

interface DashboardState {

    val dataChanged: MutableLiveData<Unit>
}
