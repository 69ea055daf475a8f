/*
 * The notifications fragment observes both values with its view lifecycle and calls retry from the
 * list footer's retry action.
 */
package com.mibemex.mobile.presentation.screen.profile.notification

import androidx.lifecycle.LiveData
import androidx.paging.PagedList

import com.mibemex.mobile.data.entity.Notification
import com.mibemex.mobile.utils.paging.LoadingState

/**
 * Supplies the paged notification list and its loading state.
 */
interface ProfileNotificationsViewModel {

    /**
     * Each emitted list is handed unchanged to the adapter's submitList.
     */
    val notificationsLiveData: LiveData<PagedList<Notification>>
    val loadingState: LiveData<LoadingState>

    fun refresh()

    fun retry()

}
