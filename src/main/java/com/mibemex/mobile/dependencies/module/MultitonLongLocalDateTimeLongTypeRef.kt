/*
 * Records Multi3 of Long, LocalDateTime and Long, keeping all three type arguments visible at
 * runtime.
 */
package com.mibemex.mobile.dependencies.module

import org.kodein.di.Multi3
import org.kodein.di.TypeReference
import org.threeten.bp.LocalDateTime

class MultitonLongLocalDateTimeLongTypeRef : TypeReference<Multi3<Long, LocalDateTime, Long>>()
