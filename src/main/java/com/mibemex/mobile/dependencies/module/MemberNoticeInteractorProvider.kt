package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.domain.interactor.dashboard.MemberNoticeInteractorImpl
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

internal object MemberNoticeInteractorProvider: (NoArgBindingKodein<*>) -> MemberNoticeInteractorImpl {
      override fun invoke(kodein: NoArgBindingKodein<*>): MemberNoticeInteractorImpl {
         // The bound Api is passed straight in, and no separate repository binding is looked up.
         return MemberNoticeInteractorImpl(
             api = kodein.instance<Api>()
         )
      }
}
