/*
 * Captures a Multi2 key pairing a Long with a threetenbp YearMonth.
 */
package com.mibemex.mobile.dependencies.module

import org.kodein.di.Multi2
import org.kodein.di.TypeReference
import org.threeten.bp.YearMonth

class LongYearMonthPairKeyTypeRef : TypeReference<Multi2<Long, YearMonth>>()
