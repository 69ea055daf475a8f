/*
 * Kodein binding function that builds EndpointConfigViewModelImpl for a Fragment context from an
 * untagged Preferences instance. It then hands the view model and that fragment to by.
 */
package com.mibemex.mobile.dependencies.module

import androidx.fragment.app.Fragment
import com.mibemex.mobile.presentation.screen.profile.endpoint_config.EndpointConfigViewModelImpl
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object EndpointConfigViewModelBinding : (NoArgSimpleBindingKodein<Fragment>) -> EndpointConfigViewModelImpl {
    /**
     * The null tag matches only the untagged Preferences binding.
     */
    override fun invoke(kodein: NoArgSimpleBindingKodein<Fragment>): EndpointConfigViewModelImpl =
        by(
            EndpointConfigViewModelImpl(kodein.dkodein.Instance(TT(EndpointConfigPreferencesType), null)),
            kodein.context
        )
}
