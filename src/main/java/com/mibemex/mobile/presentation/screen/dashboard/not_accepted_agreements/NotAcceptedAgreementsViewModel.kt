/*
 * Contract the agreements fragment drives: loading agreements into notAcceptedAgreements, a
 * version fetch, recording checkbox changes and posting updates. The fragment sets and clears
 * updatingAgreementsInProgress around updateAgreements.
 */
package com.mibemex.mobile.presentation.screen.dashboard.not_accepted_agreements

import androidx.lifecycle.LiveData

import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.AgreementContentItemDto
import com.mibemex.mobile.data.api.model.CustomAgreementContentItemDto

interface NotAcceptedAgreementsViewModel {

    var notAcceptedAgreements: List<AgreementContentItemDto>

    var updatingAgreementsInProgress: Boolean
    fun fetchNotAcceptedAgreements()
    fun fetchVersion(): LiveData<Resource<Void?>>
    fun handleCheckChanged(agreement: CustomAgreementContentItemDto, value: Boolean)
    fun updateAgreements(): LiveData<Resource<Void>>

    fun notifyAgreementsStatusChanges()

    /**
     * The fragment passes its knowledge-flow flag as this argument.
     */
    fun upgradeAgreementsEnabled(onlyMarketingAgreementsRequired: Boolean): Boolean
}
