/*
 * Declares the contract for loading the user's notifications as a paged list.
 */
package com.mibemex.mobile.domain.interactor.notifications

import com.mibemex.mobile.data.entity.Notification
import com.mibemex.mobile.utils.paging.PagedListWrapper

interface MyNotificationsInteractor {

    fun get(): PagedListWrapper<Notification>

}
