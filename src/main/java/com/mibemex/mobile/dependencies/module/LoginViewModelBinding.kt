/*
 * Builds a LoginViewModelImpl for a Fragment binding from three resolved dependencies: the login
 * interactor, the social login interactor and the user session. It then passes the new instance
 * through by with the binding's Fragment context.
 */
package com.mibemex.mobile.dependencies.module

import androidx.fragment.app.Fragment
import com.mibemex.mobile.data.auth.UserSession
import com.mibemex.mobile.domain.interactor.login.LoginInteractor
import com.mibemex.mobile.domain.interactor.login.LoginSocialInteractor
import com.mibemex.mobile.presentation.screen.login.login.LoginViewModelImpl
import org.kodein.di.DKodeinAware
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

internal object LoginViewModelBinding : (NoArgSimpleBindingKodein<out Fragment>) -> LoginViewModelImpl {
    override fun invoke(binding: NoArgSimpleBindingKodein<out Fragment>): LoginViewModelImpl {
        // The cast to DKodeinAware happens once, and smart casting covers the two lookups that
        // follow.
        val loginInteractor = (binding as DKodeinAware).dkodein.instance<LoginInteractor>()
        val loginSocialInteractor = binding.dkodein.instance<LoginSocialInteractor>()
        val userSession = binding.dkodein.instance<UserSession>()
        return LoginViewModelImpl(loginInteractor, loginSocialInteractor, userSession).by(binding.context)
    }
}
