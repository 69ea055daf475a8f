/*
 * Builds paged notification lists from the injected source factory. A new PagedListWrapper is
 * configured on each call, so callers that call get again start a separate paging pipeline.
 */
package com.mibemex.mobile.domain.interactor.notifications

import com.mibemex.mobile.data.entity.Notification
import com.mibemex.mobile.domain.factory.profile.notifications.MyNotificationsSourceFactory
import com.mibemex.mobile.utils.paging.PagedListWrapper
import com.mibemex.mobile.utils.paging.PagedListWrapperBuilder

class MyNotificationsInteractorImpl(
    private val dataSourceFactory: MyNotificationsSourceFactory
) : MyNotificationsInteractor {
    override fun get(): PagedListWrapper<Notification> {
        // The page size comes from this package's internal PAGE_SIZE constant.
        return PagedListWrapperBuilder(dataSourceFactory)
            .setPageSize(PAGE_SIZE)
            .build()
    }
}
