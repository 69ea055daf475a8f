/*
 * Gives Kodein a runtime token for the StatisticsRepository type.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.StatisticsRepository
import org.kodein.di.TypeReference

class StatisticsRepositoryTypeRef : TypeReference<StatisticsRepository>()
