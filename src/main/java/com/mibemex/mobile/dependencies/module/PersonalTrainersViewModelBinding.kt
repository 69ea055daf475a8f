/*
 * Kodein binding function that builds PersonalTrainersViewModelImpl for a Fragment context from
 * four untagged instances resolved through this package's type tokens. It then passes the view
 * model with the fragment to by.
 */
package com.mibemex.mobile.dependencies.module

import androidx.fragment.app.Fragment
import com.mibemex.mobile.presentation.screen.personal_trainers_purchase_process.PersonalTrainersViewModelImpl
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object PersonalTrainersViewModelBinding : (NoArgSimpleBindingKodein<Fragment>) -> PersonalTrainersViewModelImpl {
    override fun invoke(kodein: NoArgSimpleBindingKodein<Fragment>): PersonalTrainersViewModelImpl =
        by(
            PersonalTrainersViewModelImpl(
                kodein.dkodein.Instance(TT(PersonalTrainersPassesRepositoryType), null),
                kodein.dkodein.Instance(TT(PersonalTrainersProductsRepositoryType), null),
                kodein.dkodein.Instance(TT(PersonalTrainersErrorHandlerType), null),
                kodein.dkodein.Instance(TT(PersonalTrainersUserSessionType), null)
            ),
            kodein.context
        )
}
