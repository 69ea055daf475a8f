/*
 * Keeps the full Multi2 of Long and YearMonth type, both arguments included, for Kodein.
 */
package com.mibemex.mobile.dependencies.module

import org.kodein.di.Multi2
import org.kodein.di.TypeReference
import org.threeten.bp.YearMonth

class MultitonLongYearMonthTypeRef : TypeReference<Multi2<Long, YearMonth>>()
