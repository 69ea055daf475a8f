/*
 * Kodein binding function that builds PersonalTrainersDetailsViewModelImpl for a Fragment context
 * from three untagged instances: an instructor interactor, an error handler and a products
 * repository. It then passes the view model with the fragment to by.
 */
package com.mibemex.mobile.dependencies.module

import androidx.fragment.app.Fragment
import com.mibemex.mobile.presentation.screen.persoanl_training.details.PersonalTrainersDetailsViewModelImpl
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object PersonalTrainersDetailsViewModelBinding : (NoArgSimpleBindingKodein<Fragment>) -> PersonalTrainersDetailsViewModelImpl {
    override fun invoke(kodein: NoArgSimpleBindingKodein<Fragment>): PersonalTrainersDetailsViewModelImpl =
        by(
            PersonalTrainersDetailsViewModelImpl(
                kodein.dkodein.Instance(TT(PersonalTrainersDetailsGetInstructorInteractorType), null),
                kodein.dkodein.Instance(TT(PersonalTrainersDetailsErrorHandlerType), null),
                kodein.dkodein.Instance(TT(PersonalTrainersDetailsProductsRepositoryType), null)
            ),
            kodein.context
        )
}
