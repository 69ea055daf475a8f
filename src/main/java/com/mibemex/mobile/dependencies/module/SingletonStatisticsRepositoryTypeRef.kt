/*
 * Hands Kodein the StatisticsRepository type as a value via this TypeReference subclass.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.StatisticsRepository
import org.kodein.di.TypeReference

class SingletonStatisticsRepositoryTypeRef : TypeReference<StatisticsRepository>()
