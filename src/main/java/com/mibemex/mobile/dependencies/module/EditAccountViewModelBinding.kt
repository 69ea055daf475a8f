/*
 * Builds an EditAccountViewModelImpl for a Fragment binding. It resolves six dependencies from the
 * binding's container, passes them to the constructor, and then passes the new instance through by
 * with the binding's Fragment context before returning it.
 */
package com.mibemex.mobile.dependencies.module

import androidx.fragment.app.Fragment
import com.mibemex.mobile.data.auth.UserSession
import com.mibemex.mobile.data.cache.impl.MemberCache
import com.mibemex.mobile.domain.interactor.account.AddAvatarInteractor
import com.mibemex.mobile.domain.interactor.account.ChangePasswordInteractor
import com.mibemex.mobile.domain.interactor.account.GetProfileInteractor
import com.mibemex.mobile.domain.interactor.account.UpdateProfileInteractor
import com.mibemex.mobile.presentation.screen.profile.account.EditAccountViewModelImpl
import org.kodein.di.DKodeinAware
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

internal object EditAccountViewModelBinding : (NoArgSimpleBindingKodein<out Fragment>) -> EditAccountViewModelImpl {
    override fun invoke(binding: NoArgSimpleBindingKodein<out Fragment>): EditAccountViewModelImpl {
        // Casting once lets the rest of invoke use dkodein through Kotlin's smart cast; a binding
        // that is not DKodeinAware fails here with ClassCastException.
        val getProfileInteractor = (binding as DKodeinAware).dkodein.instance<GetProfileInteractor>()
        val userSession = binding.dkodein.instance<UserSession>()
        val addAvatarInteractor = binding.dkodein.instance<AddAvatarInteractor>()
        val updateProfileInteractor = binding.dkodein.instance<UpdateProfileInteractor>()
        val changePasswordInteractor = binding.dkodein.instance<ChangePasswordInteractor>()
        val memberCache = binding.dkodein.instance<MemberCache>()
        // Unlike the course details binding, this result goes through by(binding.context), and
        // what by returns is the value Kodein receives.
        return EditAccountViewModelImpl(getProfileInteractor, userSession, addAvatarInteractor, updateProfileInteractor, changePasswordInteractor, memberCache).by(binding.context)
    }
}
