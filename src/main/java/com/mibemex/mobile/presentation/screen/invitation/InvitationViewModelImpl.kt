/*
 * Implements the invitation screen state by loading data from the program and agreement
 * repositories and caching the results in mutable fields that the screen reads afterwards. Each
 * public call returns a LiveData whose Resource carries no data, only an error if there was one,
 * so callers read the fields once it emits. updateMgmAgreement reloads the profile before writing,
 * so the version sent with the update comes from that load.
 */
package com.mibemex.mobile.presentation.screen.invitation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.AgreementContentItemDto
import com.mibemex.mobile.data.api.model.mgm.MemberMgmDetailsDto
import com.mibemex.mobile.data.api.model.mgm.MemberMgmInfoDto
import com.mibemex.mobile.data.entity.Member
import com.mibemex.mobile.data.repository.AgreementsRepository
import com.mibemex.mobile.data.repository.MgmRepository
import com.mibemex.mobile.domain.livedata.utils.map

class InvitationViewModelImpl(
    private val mgmRepository: MgmRepository,
    private val agreementsRepository: AgreementsRepository
) : ViewModel(), InvitationViewModel {

    companion object {
        /**
         * Agreement identifier searched for in the profile's agreement list and sent when updating
         * consent.
         */
        private const val AGREEMENT_KEY_MGM_PROGRAM = "MGM_PROGRAM"
    }

    override var mgmAgreement: AgreementContentItemDto? = null
    override var mgmAgreementAccepted: Boolean = false

    override var mgmInfo: MemberMgmInfoDto? = null
    /**
     * Profile version from the last profile load, sent with agreement updates; stays 0 until a
     * profile with data arrives.
     */
    private var version = 0

    override var mgmReferralLink: String = ""

    /**
     * Stores the profile's version and acceptance flag when data is present, then emits only the
     * error, if any.
     */
    override fun fetchAcceptedAgreementsAndDataVersion(): LiveData<Resource<Void?>> =
        mgmRepository.getProfile().map { getProfileResponse ->
            getProfileResponse.data?.let(this@InvitationViewModelImpl::saveMemberData)
            Resource<Void?>(null, getProfileResponse.error)
        }

    private fun saveMemberData(member: Member) {
        version = member.version ?: 0
        // A missing agreement list counts as not accepted.
        mgmAgreementAccepted = member.agreements?.contains(AGREEMENT_KEY_MGM_PROGRAM) ?: false
    }

    override fun fetchMgmInfo(): LiveData<Resource<Void?>> {
        val result = MediatorLiveData<Resource<Void?>>()
        val infoDataSource = mgmRepository.getMgmInfo()

        // Requests are chained: the link request starts only after info emits, and the agreement
        // request only after the link emits, so the result is posted once all three have answered.
        result.addSource(infoDataSource) { info ->
            mgmInfo = info.data

            val linkDataSource = mgmRepository.getMgmReferralLik()
            result.addSource(linkDataSource) { link ->
                mgmReferralLink = link.data?.value ?: ""

                val agreementContentDataSource =
                    mgmRepository.getMgmAgreement()
                result.addSource(agreementContentDataSource) { agreement ->
                    mgmAgreement = agreement.data


                    // The first non-null error wins, in the order link, info, agreement; for
                    // example, if info and agreement both fail, the info error is reported.
                    result.postValue(Resource(error = link.error ?: info.error ?: agreement.error))
                }
            }
        }
        return result
    }

    override fun updateMgmAgreement(accepted: Boolean): LiveData<Resource<Void?>> {
        val result = MediatorLiveData<Resource<Void?>>()
        val memberLiveData = mgmRepository.getProfile()
        // Saving the profile first refreshes version; if the profile has no data, the previously
        // stored version is sent.
        result.addSource(memberLiveData) { resource ->
            resource.data?.let(this@InvitationViewModelImpl::saveMemberData)
            val updateAgreementsLiveData = agreementsRepository.updateAgreement(
                version,
                AGREEMENT_KEY_MGM_PROGRAM,
                accepted
            )
            result.addSource(updateAgreementsLiveData) { updateResource ->
                // propagate error from update or member to the final result
                result.postValue(Resource(error = updateResource.error ?: resource.error))
            }
        }
        return result
    }

    /**
     * False while mgmInfo or its details are null, because null never equals the enum's name.
     */
    override fun hasBenefit(): Boolean =
        mgmInfo?.details?.passType == MemberMgmDetailsDto.PassType.BENEFIT.name
}
