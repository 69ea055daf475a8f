package com.mibemex.mobile.presentation.screen.purchasing_process.menu

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.entity.BenefitPartner

/**
 * Contract the benefits sheet depends on: observable partners to display and a synchronous login
 * check.
 */
interface BenefitsBottomSheetViewModel {
    fun getBenefitsPartners(): LiveData<List<BenefitPartner>>
    fun isUserLoggedIn(): Boolean
}
