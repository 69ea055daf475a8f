package com.mibemex.mobile.domain.factory.profile.notifications

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource
import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.entity.Notification
import com.mibemex.mobile.data.entity.pass.Pass
import com.mibemex.mobile.utils.paging.StatefulPageKeyedDataSource

/**
 * Each create() call yields a new data source serving the same four notifications.
 */
class MyNotificationsSourceFactory(private val api: Api) :
    DataSource.Factory<Int, Notification>() {
    override fun create(): DataSource<Int, Notification> {

        return object : StatefulPageKeyedDataSource<Notification>() {

            // Serves a fixed set of sample notifications
            override fun loadInitial(params: PageKeyedDataSource.LoadInitialParams<Int>): LiveData<Resource<List<Notification>>> {

                // Nothing is requested from api; the list is built locally.
                val liveData = MutableLiveData<Resource<List<Notification>>>()

                // postValue hands the value to the main thread later, so observers see it only
                // after this method has returned.
                liveData.postValue(
                    Resource(
                        listOf(
                            Notification(
                                0,
                                title = "Powiadomienie promocyjne ze zdjęciem",
                                message = "Curabitur eu nunc in dui suscipit rhoncus. Vivamus dolor nunc, dictum sit.",
                                type = Notification.NotificationType.PHOTO
                            ),
                            Notification(
                                1,
                                title = "Powiadomienie tekstowe",
                                message = "Curabitur eu nunc in dui suscipit rhoncus. Vivamus dolor nunc, dictum sit.",
                                type = Notification.NotificationType.TEXT
                            ),
                            Notification(
                                2,
                                pass = Pass(
                                    id = 1,
                                    price = 99.99,
                                    startDate = "2018-06-30",
                                    paymentStatus = Pass.PassPaymentStatus.FAILED
                                ),
                                title = "Zbliża się tremin płatności za karnet",
                                message = "Pamiętaj aby posiadać środki na koncie inaczej twój karnet przestanie być aktywny i nie bedziesz posiadać dostępu do siłowni",
                                type = Notification.NotificationType.PAYMENT
                            ),
                            Notification(
                                3,
                                title = "Ostatnie wolne miejsca na „Płaski brzuch i jędrne pośladki",
                                message = "Widzimy, że jestes na siłowni. Zostały ostatnie wolne miejsca na zajęcia. ",
                                type = Notification.NotificationType.CLASSES
                            )
                        )
                    )
                )

                // The returned LiveData gets this single value and no further updates.
                return liveData
            }

            /**
             * The four items form the only page, so no further loads happen.
             */
            override fun loadAfter(params: PageKeyedDataSource.LoadParams<Int>): LiveData<Resource<List<Notification>>>? {
                return null
            }


        }
    }
}
