/*
 * Creates a StatisticsRepository inside an Application-typed Kodein no-argument binding, with one
 * dependency resolved from the container.
 */
package com.mibemex.mobile.dependencies.module

import android.app.Application
import com.mibemex.mobile.data.repository.StatisticsRepository
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

/**
 * The ParameterName annotation labels only the function type's parameter; the override names it
 * singleton.
 */
object StatisticsRepositoryFactory : (@ParameterName("singletonArgument") NoArgSimpleBindingKodein<Application>) -> StatisticsRepository {
    override operator fun invoke(singleton: NoArgSimpleBindingKodein<Application>): StatisticsRepository = StatisticsRepository(singleton.instance())
}
