/*
 * Gives the screen a paged notification feed and its loading state, both read from one wrapper
 * that the interactor builds on first access. Refresh invalidates that wrapper and retry passes
 * straight through to it.
 */
package com.mibemex.mobile.presentation.screen.profile.notification

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList

import com.mibemex.mobile.data.entity.Notification
import com.mibemex.mobile.domain.interactor.notifications.MyNotificationsInteractor
import com.mibemex.mobile.utils.paging.LoadingState
import com.mibemex.mobile.utils.paging.PagedListWrapper

class ProfileNotificationsViewModelImpl(
    private val myNotificationsInteractor: MyNotificationsInteractor
) : ViewModel(), ProfileNotificationsViewModel {

    /**
     * Created lazily and then kept, so both LiveData properties and both actions always work on
     * the same wrapper instance.
     */
    private val myNotifications: PagedListWrapper<Notification> by lazy {
        myNotificationsInteractor.get()
    }

    override val notificationsLiveData: LiveData<PagedList<Notification>> by lazy {
        myNotifications.pagedList
    }
    override val loadingState: LiveData<LoadingState> by lazy {
        myNotifications.loadingState
    }

    override fun refresh() {
        myNotifications.invalidate()
    }

    override fun retry() {
        myNotifications.retry()
    }

}
