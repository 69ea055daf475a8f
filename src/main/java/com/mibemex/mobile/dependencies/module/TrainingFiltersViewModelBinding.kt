/*
 * Builds the training filters view model inside a Kodein binding whose context is a Fragment. It
 * looks up one dependency from dkodein without a tag, then passes the view model and the Fragment
 * context to by.
 */
package com.mibemex.mobile.dependencies.module

import androidx.fragment.app.Fragment
import com.mibemex.mobile.presentation.screen.persoanl_training.training_filters.TrainingFiltersViewModelImpl
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object TrainingFiltersViewModelBinding : (NoArgSimpleBindingKodein<Fragment>) -> TrainingFiltersViewModelImpl {
    override fun invoke(binding: NoArgSimpleBindingKodein<Fragment>): TrainingFiltersViewModelImpl {
        with(binding as DKodeinAware) {
        // The single dependency is found by the type that ProductsRepositoryReference captures,
        // wrapped by TT.
        return by(TrainingFiltersViewModelImpl(
                dkodein.Instance(tag = null, type = TT(ProductsRepositoryReference()))),
                binding.context)
        }
    }
}
