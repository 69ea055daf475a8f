/*
 * Serves benefit partners by way of getDataResource, pairing the cached BenefitsData with the API
 * call and writing delivered partners back into the cache. It also registers benefit members and
 * sport packages through the API. A member registration that succeeds and returns both tokens
 * replaces the session's auth data and saves it. clearCache stores null in the cache.
 */
package com.mibemex.mobile.data.repository

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.request.RegisterSportPackageRequest
import com.mibemex.mobile.data.api.utils.createLiveData
import com.mibemex.mobile.data.auth.UserSession
import com.mibemex.mobile.data.cache.impl.BenefitsDataCache
import com.mibemex.mobile.data.entity.BenefitMember
import com.mibemex.mobile.data.entity.BenefitPartner
import com.mibemex.mobile.data.entity.BenefitsData
import com.mibemex.mobile.domain.livedata.utils.map
import com.mibemex.mobile.utils.getDataResource

class BenefitPartnersRepository(
    private val api: Api,
    private val userSession: UserSession,
    private val cache: BenefitsDataCache,
) {

    fun getBenefitsPartners(): LiveData<Resource<List<BenefitPartner>>> {
        val benefitsData = cache.get()
        // The cached partners, which may be null, and the API call go to getDataResource; the
        // lambda stores the partner list it receives in the cache.
        return getDataResource(benefitsData?.benefitPartners, api.getBenefitPartners()) {
            updateBenefitsData { benefitsData -> benefitsData.benefitPartners = it }
        }
    }

    private fun updateBenefitsData(update: (BenefitsData) -> Unit) {
        // Starts from a new BenefitsData when nothing is cached; otherwise it changes the cached
        // object, so its other fields keep their values.
        val benefitsData = cache.get()?.let { it } ?: BenefitsData()
        update.invoke(benefitsData)
        cache.put(benefitsData)
    }

    fun registerBenefitMember(benefitMember: BenefitMember): LiveData<Resource<Unit>> {
        return api.registerBenefitMember(benefitMember)
            .createLiveData().map { resource ->
                if (resource.error != null) {
                    Resource(null, resource.error)
                } else {
                    val responseData = resource.data
                    // Tokens are saved only when both are present; otherwise the session is left
                    // as it was, yet the result still reports success.
                    if (responseData?.refreshToken != null && responseData.accessToken != null) {
                        userSession.authData = UserSession.AuthData(responseData.accessToken!!, responseData.refreshToken!!)
                        userSession.save()
                    }
                    Resource(Unit)
                }
            }
    }

    fun registerSportPackage(registerSportPackageRequest: RegisterSportPackageRequest) =
        api.registerSportPackage(registerSportPackageRequest).createLiveData()

    fun clearCache() {
        cache.put(null)
    }
}
