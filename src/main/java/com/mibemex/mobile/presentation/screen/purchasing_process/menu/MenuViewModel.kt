/*
 * Declares what the menu screen reads: a first-launch flag and an observable resource holding the
 * benefit-partner list.
 */
package com.mibemex.mobile.presentation.screen.purchasing_process.menu

import androidx.lifecycle.LiveData

import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.entity.BenefitPartner

interface MenuViewModel {
    val firstAppLaunching: Boolean

    val benefitPartners: LiveData<Resource<List<BenefitPartner>>>
}
