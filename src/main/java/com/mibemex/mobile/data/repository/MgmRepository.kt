/*
 * Wraps the member-get-member API calls as LiveData of Resource; each method starts its own call
 * through createLiveData, and most rebuild each emitted Resource from its data and error, while
 * the agreement call narrows a list response to one item.
 */
package com.mibemex.mobile.data.repository

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.AgreementContentItemDto
import com.mibemex.mobile.data.api.model.mgm.MemberMgmInfoDto
import com.mibemex.mobile.data.api.model.mgm.MemberMgmReferralLinkDto
import com.mibemex.mobile.data.api.utils.createLiveData
import com.mibemex.mobile.data.entity.Member
import com.mibemex.mobile.domain.livedata.utils.map

class MgmRepository(
    private val api: Api
) {

    fun getMgmInfo(): LiveData<Resource<MemberMgmInfoDto>> =
        api.getMgmInfo()
            .createLiveData().map {
                Resource(it.data, it.error)
            }

    fun getMgmReferralLik(): LiveData<Resource<MemberMgmReferralLinkDto>> =
        api.getMgmReferralLik()
            .createLiveData().map {
                Resource(it.data, it.error)
            }

    fun getProfile(): LiveData<Resource<Member>> = api.getProfile().createLiveData()

    fun getMgmAgreement(): LiveData<Resource<AgreementContentItemDto>> {
        return api.getMgmAgreements().createLiveData().map {
            // Only the first content item of the first agreement is kept; an empty agreement list
            // or an empty first content list yields null data, while the error is still passed on.
            if (!it.data.isNullOrEmpty() && it.data?.first()?.content?.isNotEmpty() == true) {
                Resource(it.data?.first()?.content?.first(), it.error)
            } else {
                Resource(null, it.error)
            }
        }
    }

}
