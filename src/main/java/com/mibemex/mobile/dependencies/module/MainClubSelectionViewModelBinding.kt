/*
 * Kodein binding function that builds MainClubSelectionViewModelImpl for a Fragment context from
 * untagged PassesRepository and ProductsRepository instances. It then passes the view model with
 * the fragment to by. It declares its type tokens inline as anonymous TypeReference subclasses,
 * which still capture the generic type.
 */
package com.mibemex.mobile.dependencies.module

import androidx.fragment.app.Fragment
import com.mibemex.mobile.data.repository.PassesRepository
import com.mibemex.mobile.data.repository.ProductsRepository
import com.mibemex.mobile.presentation.screen.passes.main_club_selection.MainClubSelectionViewModelImpl
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object MainClubSelectionViewModelBinding : (NoArgSimpleBindingKodein<Fragment>) -> MainClubSelectionViewModelImpl {
    override fun invoke(kodein: NoArgSimpleBindingKodein<Fragment>): MainClubSelectionViewModelImpl =
        by(
            MainClubSelectionViewModelImpl(
                kodein.dkodein.Instance(TT(object : TypeReference<PassesRepository>() {}), null),
                kodein.dkodein.Instance(TT(object : TypeReference<ProductsRepository>() {}), null)
            ),
            kodein.context
        )
}
