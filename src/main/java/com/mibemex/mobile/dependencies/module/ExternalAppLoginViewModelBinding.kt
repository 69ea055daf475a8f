/*
 * Wires ExternalAppLoginViewModelImpl for a Fragment-scoped Kodein binding, taking a
 * LoginSocialInteractor and the UserSession from the container.
 */
package com.mibemex.mobile.dependencies.module

import androidx.fragment.app.Fragment
import com.mibemex.mobile.data.auth.UserSession
import com.mibemex.mobile.domain.interactor.login.LoginSocialInteractor
import com.mibemex.mobile.presentation.screen.login.external_app_login.ExternalAppLoginViewModelImpl
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object ExternalAppLoginViewModelBinding : Function1<NoArgSimpleBindingKodein<out Fragment>, ExternalAppLoginViewModelImpl> {
    /**
     * The receiver supplies both the dkodein used for retrieval and the Fragment context. Every
     * call builds a fresh view model instead of reusing one.
     */
    override fun invoke(singleton: NoArgSimpleBindingKodein<out Fragment>): ExternalAppLoginViewModelImpl {
        return `by`(
            ExternalAppLoginViewModelImpl(
                singleton.dkodein.Instance(TT(object : TypeReference<LoginSocialInteractor>() {
                }), null),
                singleton.dkodein.Instance(TT(object : TypeReference<UserSession>() {
                }), null)
            ),
            singleton.context
        )
    }
}
