/*
 * Emits the time from a supplied provider while observed. Becoming active sets the provider's
 * time, truncated to the precision unit, at once, then starts fixed-rate ticks aligned to the next
 * unit boundary. Becoming inactive cancels those ticks.
 */
package com.mibemex.mobile.utils

import androidx.lifecycle.LiveData
import com.mibemex.mobile.presentation.common.utils.getCurrentTrueTimeInMillis
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.temporal.ChronoUnit
import org.threeten.bp.temporal.TemporalUnit

class TimeLiveData(
    private val timeProvider: () -> ZonedDateTime,
    /**
     * Defines how often the data of this LiveData should be updated.
     */
    val precision: TemporalUnit = ChronoUnit.SECONDS
) : LiveData<ZonedDateTime>() {
    /**
     * One thread runs every tick, so posts never overlap; it is reused across activations.
     */
    private val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    private var timeUpdateFuture: ScheduledFuture<*>? = null

    override fun onInactive() {
        // Passing true interrupts a tick that is already running.
        timeUpdateFuture?.cancel(true)
        timeUpdateFuture = null
    }

    override fun onActive() {
        val initialValue = timeProvider().truncatedTo(precision)
        value = initialValue
        val period = precision.duration.toMillis()
        // Aligns the first tick to the next boundary on the true-time clock, e.g. value 10:00:05,
        // clock 10:00:05.300, period 1000 ms gives 700 ms.
        val initialDelay =
            (initialValue.toInstant().toEpochMilli() + period) -
                    getCurrentTrueTimeInMillis()

        // Ticks run off the main thread, hence postValue, and post the provider's time
        // untruncated.
        timeUpdateFuture = executor.scheduleAtFixedRate(
            { postValue(timeProvider()) },
            initialDelay,
            period,
            TimeUnit.MILLISECONDS
        )
    }
}
