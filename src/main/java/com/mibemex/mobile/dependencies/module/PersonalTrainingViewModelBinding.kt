/*
 * Kodein binding function that builds PersonalTrainingViewModelImpl for a Fragment context from
 * untagged products and passes repositories. It then passes the view model with the fragment to
 * by.
 */
package com.mibemex.mobile.dependencies.module

import androidx.fragment.app.Fragment
import com.mibemex.mobile.presentation.screen.persoanl_training.PersonalTrainingViewModelImpl
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object PersonalTrainingViewModelBinding : (NoArgSimpleBindingKodein<Fragment>) -> PersonalTrainingViewModelImpl {
    override fun invoke(kodein: NoArgSimpleBindingKodein<Fragment>): PersonalTrainingViewModelImpl =
        by(
            PersonalTrainingViewModelImpl(
                kodein.dkodein.Instance(TT(PersonalTrainingProductsRepositoryType), null),
                kodein.dkodein.Instance(TT(PersonalTrainingPassesRepositoryType), null)
            ),
            kodein.context
        )
}
