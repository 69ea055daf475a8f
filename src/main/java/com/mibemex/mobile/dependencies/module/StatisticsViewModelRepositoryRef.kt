/*
 * Captures StatisticsRepository as a Kodein TypeReference, used by StatisticsViewModelFactory.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.StatisticsRepository
import org.kodein.di.TypeReference

class StatisticsViewModelRepositoryRef : TypeReference<StatisticsRepository>()
