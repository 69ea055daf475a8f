package com.mibemex.mobile.domain.factory.profile.notifications

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource
import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.utils.createLiveData
import com.mibemex.mobile.data.entity.Notification
import com.mibemex.mobile.domain.livedata.utils.map
import com.mibemex.mobile.utils.paging.StatefulPageKeyedDataSource

/**
 * Each create() call yields a new data source serving the member's notifications from the server.
 */
class MyNotificationsSourceFactory(private val api: Api) :
    DataSource.Factory<Int, Notification>() {
    override fun create(): DataSource<Int, Notification> {

        return object : StatefulPageKeyedDataSource<Notification>() {

            /**
             * The server sends a title and a body per notification; the body becomes the
             * description, and the position in the list serves as the id.
             */
            override fun loadInitial(params: PageKeyedDataSource.LoadInitialParams<Int>): LiveData<Resource<List<Notification>>> {
                return api.getMyNotifications().createLiveData().map { resource ->
                    Resource(
                        resource.data?.mapIndexed { index, notification ->
                            Notification(
                                index.toLong(),
                                title = notification.title,
                                description = notification.body
                            )
                        },
                        resource.error
                    )
                }
            }

            /**
             * The server returns all notifications at once, so the first page is the only one and
             * no further loads happen.
             */
            override fun loadAfter(params: PageKeyedDataSource.LoadParams<Int>): LiveData<Resource<List<Notification>>>? {
                return null
            }


        }
    }
}
