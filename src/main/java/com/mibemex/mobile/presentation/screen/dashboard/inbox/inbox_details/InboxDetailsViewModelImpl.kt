/*
 * Loads one inbox message, marks it as read on the server, refreshes the shared inbox repository
 * when that succeeds, and hands deep links to DeepLinkUtils. getInboxDetails chains the details
 * request and a follow-up mark-as-read request inside one MediatorLiveData, so the fragment
 * observes a single stream.
 */
@file:JvmName("InboxDetailsViewModelKt")

package com.mibemex.mobile.presentation.screen.dashboard.inbox.inbox_details

import android.util.Log

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel

import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.response.InboxItemDto
import com.mibemex.mobile.data.api.utils.createLiveData
import com.mibemex.mobile.data.repository.InboxItemsRepository
import com.mibemex.mobile.presentation.common.base.DashboardFragmentsActionsListener
import com.mibemex.mobile.utils.DeepLinkUtils

private const val TAG = "n7.InboxDetailsViewModel"

class InboxDetailsViewModelImpl(
    private val api: Api,
    private val deepLinkUtils: DeepLinkUtils,
    private val inboxItemsRepository: InboxItemsRepository
) : ViewModel(), InboxDetailsViewModel {

    override fun getInboxDetails(inboxItemId: Long): LiveData<Resource<InboxItemDto>> {
        val inboxDetailsResource = api.getInboxDetails(inboxItemId).createLiveData()

        return MediatorLiveData<Resource<InboxItemDto>>().apply {
            // Each details emission arrives here; one without data, or with an error, is posted
            // straight through.
            addSource(inboxDetailsResource) { resource ->
                val inboxDetails = resource.data

                // Loaded details are emitted only after the mark-as-read request completes
                if (inboxDetails != null && resource.error == null) {
                    // Each successful details emission adds a new mark-as-read LiveData for that
                    // item's id as a further source of the same mediator.
                    addSource(api.markAsRead(inboxDetails.id).createLiveData()) {
                        val markAsReadError = it.error

                        if (markAsReadError == null) {
                            Log.d(TAG, "Inbox item with ID=$inboxItemId marked as read.")
                            // The repository is refreshed only when marking as read reported no
                            // error.
                            inboxItemsRepository.refreshData()
                        } else {
                            Log.e(
                                TAG,
                                "Inbox item with ID=$inboxItemId cannot be mark as read. " +
                                        "Error: $markAsReadError"
                            )
                        }

                        // The details resource is posted whether or not marking failed, so a
                        // mark-as-read error never hides the message. postValue delivers the value
                        // on the main thread asynchronously.
                        postValue(resource)
                    }
                } else {
                    postValue(resource)
                }
            }
        }
    }

    override fun handleDeepLink(
        deepLink: String?,
        fragment: Fragment,
        dashboardFragmentsActionsListener: DashboardFragmentsActionsListener?
    ) {
        // Pure delegation; the nullable link and listener are passed through unchanged.
        deepLinkUtils.handleDeepLink(deepLink, fragment, dashboardFragmentsActionsListener)
    }
}
