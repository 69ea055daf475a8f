/*
 * Creates an MgmRepository for Kodein, injecting the untagged Api instance resolved from the
 * direct container reached through the DKodeinAware cast of the binding context.
 */
package com.mibemex.mobile.dependencies.module

import android.app.Application
import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.repository.MgmRepository
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

object MgmRepositoryBinding : (NoArgSimpleBindingKodein<Application>) -> MgmRepository {
  override fun invoke(p1: NoArgSimpleBindingKodein<Application>): MgmRepository {
    val receiver = p1 as DKodeinAware
    return MgmRepository(receiver.dkodein.Instance(TT<Api>(), null) as Api)
  }
}
