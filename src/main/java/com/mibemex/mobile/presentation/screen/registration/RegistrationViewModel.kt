/*
 * Defines what the registration screen needs from its view model. The fragment writes the
 * confirmation id, access token and in-progress flag. It observes the agreements, selected club
 * and button state, passes checkbox changes on, and calls fbCompleteRegistration, which returns
 * LiveData holding either a token or an error.
 */
package com.mibemex.mobile.presentation.screen.registration

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.AgreementContentItemDto
import com.mibemex.mobile.data.api.model.CustomAgreementContentItemDto
import com.mibemex.mobile.data.entity.Club
import com.mibemex.mobile.data.entity.Token

interface RegistrationViewModel {

    var registrationInProgress: Boolean
    var identityConfirmationId: String
    var fbAccessToken: String

    fun setAgreements(list: List<AgreementContentItemDto>)

    val agreements: LiveData<Resource<List<AgreementContentItemDto>>>
    val agreementItems: List<AgreementContentItemDto>
    val createAccountButtonEnabled: LiveData<Boolean>

    fun updateCreateAccountButtonEnabledState()
    fun handleCheckChanged(agreement: CustomAgreementContentItemDto, checked: Boolean)

    fun fbCompleteRegistration(): LiveData<Resource<Token>>

    val selectedClub: LiveData<Club>
}
