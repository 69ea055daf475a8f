/*
 * Declares what the invitation screen reads and triggers: the program agreement's state and
 * content, program info and a referral link, filled by calls that each return a LiveData
 * signalling only completion or error.
 */
package com.mibemex.mobile.presentation.screen.invitation

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.AgreementContentItemDto
import com.mibemex.mobile.data.api.model.mgm.MemberMgmInfoDto

interface InvitationViewModel {
    var mgmAgreementAccepted: Boolean
    var mgmAgreement: AgreementContentItemDto?
    var mgmInfo: MemberMgmInfoDto?
    var mgmReferralLink: String
    fun fetchAcceptedAgreementsAndDataVersion(): LiveData<Resource<Void?>>
    fun updateMgmAgreement(accepted: Boolean): LiveData<Resource<Void?>>
    fun fetchMgmInfo(): LiveData<Resource<Void?>>

    fun hasBenefit(): Boolean
}
