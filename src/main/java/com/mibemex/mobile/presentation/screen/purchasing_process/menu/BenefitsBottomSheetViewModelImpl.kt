/*
 * Supplies benefit partners from the repository and answers login checks from UserSession.
 */
package com.mibemex.mobile.presentation.screen.purchasing_process.menu

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.mibemex.mobile.data.auth.UserSession
import com.mibemex.mobile.data.entity.BenefitPartner
import com.mibemex.mobile.data.repository.BenefitPartnersRepository
import com.mibemex.mobile.domain.livedata.utils.map

class BenefitsBottomSheetViewModelImpl(
    private val repository: BenefitPartnersRepository,
    val userSession: UserSession
) : ViewModel(), BenefitsBottomSheetViewModel {

    override fun getBenefitsPartners(): LiveData<List<BenefitPartner>> {
        // A result with null data becomes an empty list, so the sheet gets an empty list rather
        // than null.
        return repository.getBenefitsPartners().map { result ->
            result.data ?: emptyList()
        }
    }

    /**
     * A null auth value, a null token or an empty token all count as logged out.
     */
    override fun isUserLoggedIn(): Boolean = !userSession.auth.value?.accessToken.isNullOrEmpty()
}
