/*
 * Registers time bindings in a Kodein module, where the zone and current date-times are recomputed
 * on every request and ticking time LiveData is shared per precision.
 */
package com.mibemex.mobile.dependencies.module

import androidx.lifecycle.LiveData
import com.mibemex.mobile.utils.TimeLiveData
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.multiton
import org.kodein.di.generic.provider
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.temporal.ChronoUnit

val timeModule = Kodein.Module("timeModule") {
    bind<ZoneId>() with provider { ZoneId.systemDefault() }
    // A provider binding calls now() on each retrieval, so injected values are never cached.
    bind<ZonedDateTime>() with provider { ZonedDateTime.now() }
    bind<LocalDateTime>() with provider { LocalDateTime.now() }
    // One TimeLiveData per precision, fed by a fresh ZonedDateTime on each tick
    bind<LiveData<ZonedDateTime>>() with multiton {
        // Multiton caches by argument, so requests with the same ChronoUnit return the same
        // instance.
        precision: ChronoUnit ->
        TimeLiveData(provider<ZonedDateTime>(), precision)
    }

}
