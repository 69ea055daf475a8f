/*
 * Captures StatisticsRepository as a Kodein TypeReference, used by
 * YearlySummaryWrapViewModelFactory.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.StatisticsRepository
import org.kodein.di.TypeReference

class YearlySummaryStatisticsRepositoryRef : TypeReference<StatisticsRepository>()
