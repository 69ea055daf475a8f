/*
 * Kodein binding function that builds ClassFiltersViewModelImpl for a Fragment context. It
 * resolves its FiltersRepository through a type token and the "filters" tag.
 */
package com.mibemex.mobile.dependencies.module

import androidx.fragment.app.Fragment
import com.mibemex.mobile.presentation.screen.schedule.class_filters.ClassFiltersViewModelImpl
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object ClassFiltersViewModelBinding : (NoArgSimpleBindingKodein<Fragment>) -> ClassFiltersViewModelImpl {
    /**
     * Only the "filters"-tagged binding matches, and the view model is returned as built, not
     * passed to by.
     */
    override fun invoke(kodein: NoArgSimpleBindingKodein<Fragment>): ClassFiltersViewModelImpl =
        ClassFiltersViewModelImpl(kodein.dkodein.Instance(TT(ClassFiltersFiltersRepositoryType), "filters"))
}
