/*
 * Gives subclasses a retry extension on LiveData. Each value from a source is checked against a
 * condition, and while the condition holds, the action is re-run after a delay, up to a maximum
 * count.
 */
package com.mibemex.mobile.domain.interactor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.mibemex.mobile.domain.livedata.utils.addDisposableSource
import com.mibemex.mobile.domain.livedata.utils.delayFirst
import java.util.concurrent.TimeUnit

open class RetryInteractor(
    private val maxRetryCount: Int = 6,
    private val delay: Long = 5,
    private val unit: TimeUnit = TimeUnit.SECONDS
) {

    /**
     * The counter is shared by every retry call on this instance. It resets to zero once a value
     * fails the condition or the retries run out.
     */
    private var retryCounter: Int = 0

    // While retryCondition holds and retries remain, re-runs action after the delay;
    // otherwise forwards values of the original source.
    protected fun <T> LiveData<T>.retry(
        action: () -> LiveData<T>,
        retryCondition: (T) -> Boolean
    ): MediatorLiveData<T> {
        val liveData = MediatorLiveData<T>()

        liveData.addDisposableSource(this) {

            if (retryCondition(it)) {
                if (retryCounter < maxRetryCount) {

                    val delayed = action().delayFirst(delay, unit)

                    // Values from a retried action are forwarded directly and are not checked
                    // against retryCondition again.
                    liveData.addSource(delayed) {
                        liveData.value = it
                    }

                    retryCounter += 1
                    return@addDisposableSource

                }

            }

            liveData.addSource(this) {
                liveData.value = it
            }

            retryCounter = 0
        }

        return liveData
    }
}
