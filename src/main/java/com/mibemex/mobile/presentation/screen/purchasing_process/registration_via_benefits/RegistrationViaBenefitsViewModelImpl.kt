/*
 * Implements the registration view model by handing work to two repositories and the user session.
 * The partner checks compare the mutable benefitPartner's name with BenefitPartnerType enum names.
 * Until benefitPartner is set, every check is false and the name mapping returns "". Both
 * registration calls go straight to the benefit partners repository and return its LiveData
 * unchanged. The selected club and the saved member pass id go through the passes repository.
 */
package com.mibemex.mobile.presentation.screen.purchasing_process.registration_via_benefits

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.request.RegisterSportPackageRequest
import com.mibemex.mobile.data.api.response.RegisterSportPackageResponse
import com.mibemex.mobile.data.auth.UserSession
import com.mibemex.mobile.data.entity.BenefitMember
import com.mibemex.mobile.data.entity.BenefitPartner
import com.mibemex.mobile.data.entity.BenefitPartnerType
import com.mibemex.mobile.data.entity.Club
import com.mibemex.mobile.data.repository.BenefitPartnersRepository
import com.mibemex.mobile.data.repository.PassesRepository

class RegistrationViaBenefitsViewModelImpl(
    private val passesRepository: PassesRepository,
    private val benefitPartnersRepository: BenefitPartnersRepository,
    private val userSession: UserSession
) : ViewModel(), RegistrationViaBenefitsViewModel {

    override var benefitPartner: BenefitPartner? = null

    /**
     * Exposes the passes repository's LiveData directly, so the screen sees every club change the
     * repository publishes.
     */
    override val selectedClub: LiveData<Club> = passesRepository.selectedClub

    /**
     * Maps the partner's enum-style name to a lowercase key. For example, a partner named
     * "PZU_SPORT" gives "pzu_sport". A null partner or any name not listed gives "".
     */
    override fun getBenefitPartnerName(): String = when(benefitPartner?.name) {
        BenefitPartnerType.OK_SYSTEM.name -> "ok_system"
        BenefitPartnerType.MULTISPORT.name -> "multisport"
        BenefitPartnerType.SODEXO.name -> "sodexo"
        BenefitPartnerType.PZU_SPORT.name -> "pzu_sport"
        BenefitPartnerType.FIT_PROFIT.name -> "fit_profit"
        else -> ""
    }

    /**
     * A null partner makes the left side null, and null never equals an enum name, so the result
     * is false.
     */
    private fun isActive(partnerType: BenefitPartnerType) =
        benefitPartner?.name == partnerType.name

    override fun isRegistrationViaMultiSport(): Boolean =
        isActive(partnerType = BenefitPartnerType.MULTISPORT)

    override fun isRegistrationViaPzuSport(): Boolean =
        isActive(partnerType = BenefitPartnerType.PZU_SPORT)

    /**
     * Checks against the SODEXO entry.
     */
    override fun isRegistrationViaAndjoy(): Boolean =
        isActive(partnerType = BenefitPartnerType.SODEXO)

    override fun isRegistrationViaFitProfit(): Boolean =
        isActive(partnerType = BenefitPartnerType.FIT_PROFIT)

    /**
     * Counts the user as new when there is no auth value, no access token, or an empty token.
     */
    override fun isNewUser(): Boolean =
        userSession.auth.value?.accessToken.isNullOrEmpty()

    override fun registerBenefitMember(benefitMember: BenefitMember): LiveData<Resource<Unit>> =
        benefitPartnersRepository.registerBenefitMember(benefitMember)

    override fun registerSportPackage(registerSportPackageRequest: RegisterSportPackageRequest): LiveData<Resource<RegisterSportPackageResponse>> =
        benefitPartnersRepository.registerSportPackage(registerSportPackageRequest)

    override fun saveMemberPassId(memberPassId: Long) {
        passesRepository.saveMemberPassId(memberPassId)
    }

    /**
     * Asks the benefit partners repository to clear its cache.
     */
    override fun clearBenefitPartnersRepositoryCache() {
        benefitPartnersRepository.clearCache()
    }
}
