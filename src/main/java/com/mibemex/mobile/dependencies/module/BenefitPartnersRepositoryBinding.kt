/*
 * Kodein binding function that constructs a BenefitPartnersRepository from the untagged Api,
 * UserSession and BenefitsDataCache bindings of the direct container, resolved in constructor
 * argument order.
 */
package com.mibemex.mobile.dependencies.module

import android.app.Application
import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.auth.UserSession
import com.mibemex.mobile.data.cache.impl.BenefitsDataCache
import com.mibemex.mobile.data.repository.BenefitPartnersRepository
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

object BenefitPartnersRepositoryBinding : (NoArgSimpleBindingKodein<Application>) -> BenefitPartnersRepository {
    override fun invoke(p1: NoArgSimpleBindingKodein<Application>): BenefitPartnersRepository {
        val receiver = p1 as DKodeinAware
        // Each lookup passes a null tag, so only the untagged binding of each type is used; Kodein
        // throws at this call if one is not bound.
        return BenefitPartnersRepository(
            receiver.dkodein.Instance(TT<Api>(), null) as Api,
            receiver.dkodein.Instance(TT<UserSession>(), null) as UserSession,
            receiver.dkodein.Instance(TT<BenefitsDataCache>(), null) as BenefitsDataCache
        )
    }
}
