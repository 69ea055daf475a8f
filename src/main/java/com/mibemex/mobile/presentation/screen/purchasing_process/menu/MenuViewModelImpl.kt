/*
 * Implements MenuViewModel as an Android ViewModel, taking the first-launch flag from Preferences
 * and the benefit-partner list from BenefitPartnersRepository.
 */
package com.mibemex.mobile.presentation.screen.purchasing_process.menu

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.entity.BenefitPartner
import com.mibemex.mobile.data.preferences.Preferences
import com.mibemex.mobile.data.repository.BenefitPartnersRepository

class MenuViewModelImpl(
    private val benefitsPartnersRepository: BenefitPartnersRepository,
    private val preferences: Preferences
): ViewModel(), MenuViewModel {
    /**
     * Read once when the view model is built and kept in a backing field, so later preference
     * changes are not seen here.
     */
    override val firstAppLaunching = preferences.firstAppLaunching

    /**
     * Has no backing field: each read calls getBenefitsPartners again, so a caller should read it
     * once per observation.
     */
    override val benefitPartners: LiveData<Resource<List<BenefitPartner>>>
        get() = benefitsPartnersRepository.getBenefitsPartners()
}
