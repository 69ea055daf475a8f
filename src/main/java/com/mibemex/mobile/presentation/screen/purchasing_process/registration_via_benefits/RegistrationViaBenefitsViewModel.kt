/*
 * Declares what the benefits registration screen gets from its view model. It covers the chosen
 * benefit partner and checks on that partner, whether the user is new, and two registration calls
 * whose results arrive as observable Resource values. It also covers the selected club, saving a
 * member pass id and clearing the partner cache.
 */
package com.mibemex.mobile.presentation.screen.purchasing_process.registration_via_benefits

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.request.RegisterSportPackageRequest
import com.mibemex.mobile.data.api.response.RegisterSportPackageResponse
import com.mibemex.mobile.data.entity.BenefitMember
import com.mibemex.mobile.data.entity.BenefitPartner
import com.mibemex.mobile.data.entity.Club

interface RegistrationViaBenefitsViewModel {

    /**
     * In the implementation, the partner-name and registration-via checks read this value. While
     * it is null they give "" or false.
     */
    var benefitPartner: BenefitPartner?

    fun getBenefitPartnerName(): String
    fun isRegistrationViaMultiSport(): Boolean
    fun isRegistrationViaPzuSport(): Boolean
    fun isRegistrationViaAndjoy(): Boolean
    fun isRegistrationViaFitProfit(): Boolean
    fun isNewUser(): Boolean

    /**
     * Each call returns a LiveData from the repository, and the screen observes it for the
     * outcome.
     */
    fun registerBenefitMember(benefitMember: BenefitMember): LiveData<Resource<Unit>>
    fun registerSportPackage(registerSportPackageRequest: RegisterSportPackageRequest): LiveData<Resource<RegisterSportPackageResponse>>

    val selectedClub: LiveData<Club>

    fun saveMemberPassId(memberPassId: Long)
    fun clearBenefitPartnersRepositoryCache()
}
