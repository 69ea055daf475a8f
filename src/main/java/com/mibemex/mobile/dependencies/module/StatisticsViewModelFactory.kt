/*
 * Builds a StatisticsViewModelImpl from a Fragment-scoped Kodein binding. The StatisticsRepository
 * comes through StatisticsViewModelRepositoryRef, and the view model is returned via by together
 * with the binding's context.
 */
package com.mibemex.mobile.dependencies.module

import androidx.fragment.app.Fragment
import com.mibemex.mobile.presentation.screen.dashboard.statistics.StatisticsViewModelImpl
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object StatisticsViewModelFactory :
    (NoArgSimpleBindingKodein<Fragment>) -> StatisticsViewModelImpl {

    /**
     * Returns the value by gives back, which must be a StatisticsViewModelImpl.
     */
    override fun invoke(
        binding: NoArgSimpleBindingKodein<Fragment>,
    ): StatisticsViewModelImpl = binding.run {
        by(
            StatisticsViewModelImpl(
                statisticsRepository = dkodein.Instance(TT(StatisticsViewModelRepositoryRef())),
            ),
            context
        )
    }
}
