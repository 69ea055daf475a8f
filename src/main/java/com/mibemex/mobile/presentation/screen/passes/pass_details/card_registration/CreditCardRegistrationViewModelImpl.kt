/*
 * Holds card-registration screen state for one pass and hands pass loading and status-change
 * notices to the repository.
 */
package com.mibemex.mobile.presentation.screen.passes.pass_details.card_registration

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.dashboardWidget.PassDto
import com.mibemex.mobile.data.repository.PassesRepository

class CreditCardRegistrationViewModelImpl(
    private val passesRepository: PassesRepository
): ViewModel(), CreditCardRegistrationViewModel {

    override var passId: Long = 0

    override var creditCardRegistrationUrl: String = ""

    /**
     * Each read calls getPass with the current passId, so set passId before observing; otherwise
     * the pass with id 0 is requested.
     */
    override val passDetails: LiveData<Resource<PassDto>>
        get() = passesRepository.getPass(passId)

    override fun onPassStatusChanged() {
        passesRepository.onPassesStatusChanged()
    }
}
