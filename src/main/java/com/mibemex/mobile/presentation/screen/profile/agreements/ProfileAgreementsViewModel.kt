/*
 * Defines what the agreements screen needs: the accepted agreements list, agreement content built
 * from it, checkbox tracking and saving, with each request returned as LiveData of a Resource.
 */
package com.mibemex.mobile.presentation.screen.profile.agreements

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.AgreementContentItemDto
import com.mibemex.mobile.data.api.model.CustomAgreementContentItemDto

interface ProfileAgreementsViewModel {

    fun fetchAcceptedAgreementsAndVersion(): LiveData<Resource<List<String>>>

    fun fetchProfileAgreements(acceptedAgreements: List<String>?): LiveData<Resource<List<AgreementContentItemDto>>>

    /**
     * Called for every toggle in the list.
     */
    fun handleCheckChanged(agreement: CustomAgreementContentItemDto, value: Boolean)

    fun marketingIsChecked(): Boolean

    fun tradeIsChecked(): Boolean

    fun updateAgreements(): LiveData<Resource<Void>>
}
