/*
 * Declares what the inbox details screen needs: a LiveData carrying the loaded message resource
 * for an id, and deep-link handling that is given the fragment and an optional dashboard listener.
 */
package com.mibemex.mobile.presentation.screen.dashboard.inbox.inbox_details

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData

import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.response.InboxItemDto
import com.mibemex.mobile.presentation.common.base.DashboardFragmentsActionsListener

interface InboxDetailsViewModel {
    fun getInboxDetails(inboxItemId: Long): LiveData<Resource<InboxItemDto>>
    fun handleDeepLink(
        deepLink: String?,
        fragment: Fragment,
        dashboardFragmentsActionsListener: DashboardFragmentsActionsListener?
    )
}
