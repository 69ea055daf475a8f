/*
 * Backs the registration screen by holding the agreement list the view supplies, recomputing
 * whether account creation is allowed, and completing Facebook-based registration. Checkbox
 * changes go through handleCheckChanged into changeAgreementCheckedState, which mutates the
 * matching item in agreementItems and republishes the button state. fbCompleteRegistration derives
 * its consent flags from the same agreementItems, so setAgreements must be given the list before
 * either path runs.
 */
package com.mibemex.mobile.presentation.screen.registration

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.AgreementContentItemDto
import com.mibemex.mobile.data.api.model.CustomAgreementContentItemDto
import com.mibemex.mobile.data.auth.UserSession
import com.mibemex.mobile.data.entity.Club
import com.mibemex.mobile.data.entity.Token
import com.mibemex.mobile.data.entity.dictionaries.DictionaryNames
import com.mibemex.mobile.data.entity.dictionaries.DictionaryNames.*
import com.mibemex.mobile.data.repository.AgreementsRepository
import com.mibemex.mobile.data.repository.PassesRepository
import com.mibemex.mobile.domain.interactor.login.LoginSocialInteractor
import com.mibemex.mobile.domain.livedata.utils.map

class RegistrationViewModelImpl(
    private val agreementsRepository: AgreementsRepository,
    private val passesRepository: PassesRepository,
    private val loginSocialInteractor: LoginSocialInteractor,
    private val userSession: UserSession
) : ViewModel(), RegistrationViewModel {

    override var registrationInProgress = false

    private val _createAccountButtonEnabled = MutableLiveData<Boolean>()
    override val createAccountButtonEnabled: LiveData<Boolean>
        get() = _createAccountButtonEnabled

    override var agreementItems = listOf<AgreementContentItemDto>()

    override fun setAgreements(list: List<AgreementContentItemDto>) { agreementItems = list }

    /**
     * Each access builds a fresh key list and calls the repository again, returning a new LiveData
     * rather than a cached one.
     */
    override val agreements: LiveData<Resource<List<AgreementContentItemDto>>> get() {
        val toLoad = mutableListOf<String>(
            GYM_RULES_AGREEMENT.value,
            MARKETING_PHONE_AGREEMENT.value,
            MARKETING_EMAIL_AGREEMENT.value,
            TRADE_AGREEMENT.value,
            SERVICE_START_AGREEMENT.value
        )

        return agreementsRepository.getAgreements(toLoad)
    }

    override var identityConfirmationId = ""

    override var fbAccessToken: String = ""

    override val selectedClub: LiveData<Club> get() = passesRepository.selectedClub

    override fun handleCheckChanged(agreement: CustomAgreementContentItemDto, value: Boolean) {
        // The marketing parent agreement toggles all of its child agreements
        if (agreement.agreementKey == "MARKETING_PARENT") {
            // For the parent, each child that has a non-null key is set to the same value, and
            // children without a key are skipped.
            agreement.children?.forEach { subagreement ->
                subagreement.agreementKey?.let {
                    changeAgreementCheckedState(it, value)
                }
            }
        } else {
            agreement.agreementKey?.let {
                changeAgreementCheckedState(it, value)
            }
        }
    }

    private fun changeAgreementCheckedState(agreementKey: String, checked: Boolean) {
        // Only the first item with a matching key changes, and an unknown key changes nothing, but
        // the button state is still recomputed.
        agreementItems.firstOrNull {
            it.agreementKey == agreementKey
        }?.checked = checked
        updateCreateAccountButtonEnabledState()
    }

    override fun updateCreateAccountButtonEnabledState() {
        // True only when both the gym rules and service start agreements are checked and a club is
        // selected, so both checked with no club gives false.
        _createAccountButtonEnabled.value =
            agreementsAccepted(GYM_RULES_AGREEMENT)
                    && agreementsAccepted(SERVICE_START_AGREEMENT)
                    && passesRepository.selectedClub.value != null
    }

    /**
     * With no selected club the id sent is 0, and marketing consent is true if either the phone or
     * the email agreement is checked.
     */
    override fun fbCompleteRegistration(): LiveData<Resource<Token>> =
        loginSocialInteractor.fbCompleteRegistration(
            identityConfirmationId,
            fbAccessToken,
            selectedClub.value?.id ?: 0L,
            agreementsAccepted(MARKETING_PHONE_AGREEMENT) || agreementsAccepted(MARKETING_EMAIL_AGREEMENT),
            agreementsAccepted(TRADE_AGREEMENT)
        ).map {
            // If either token is null, return@let skips both the assignment and save; the resource
            // is passed on unchanged either way.
            it.data?.let { authData ->
                userSession.authData = UserSession.AuthData(
                    accessToken = authData.accessToken ?: return@let,
                    refreshToken = authData.refreshToken ?: return@let
                )
                userSession.save()
            }
            it
        }

    /**
     * A missing item and an unchecked item both count as not accepted.
     */
    private fun agreementsAccepted(agreementKey: DictionaryNames): Boolean =
        agreementItems.firstOrNull {
            it.agreementKey == agreementKey.value
        }?.checked == true
}
