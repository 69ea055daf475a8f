/*
 * Exposes the user's passes as an API resource, plus a signal that fires when pass statuses
 * change.
 */
package com.mibemex.mobile.presentation.screen.profile.passes

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.dashboardWidget.PassDto

interface ProfilePassesViewModel {

    val passes: LiveData<Resource<List<PassDto>>>
    val passesStatusChanged: LiveData<Unit>
}
