/*
 * Builds a YearlySummaryWrapViewModelImpl from an Activity-scoped Kodein binding, resolving its
 * StatisticsRepository through YearlySummaryStatisticsRepositoryRef.
 */
package com.mibemex.mobile.dependencies.module

import android.app.Activity
import com.mibemex.mobile.presentation.screen.dashboard.yearly_summary_wrap.YearlySummaryWrapViewModelImpl
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object YearlySummaryWrapViewModelFactory :
    (NoArgSimpleBindingKodein<Activity>) -> YearlySummaryWrapViewModelImpl {

    override fun invoke(
        binding: NoArgSimpleBindingKodein<Activity>,
    ): YearlySummaryWrapViewModelImpl = binding.run {
        // Unlike the Fragment factories, the view model is returned as built, without passing
        // through by or using the binding's context.
        YearlySummaryWrapViewModelImpl(
            statisticsRepository = dkodein.Instance(TT(YearlySummaryStatisticsRepositoryRef())),
        )
    }
}
