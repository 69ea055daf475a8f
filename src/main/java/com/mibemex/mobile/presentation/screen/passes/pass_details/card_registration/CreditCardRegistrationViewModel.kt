/*
 * Declares the state the card registration screen stores, the pass details it polls, and the
 * callback for a status change.
 */
package com.mibemex.mobile.presentation.screen.passes.pass_details.card_registration

import androidx.lifecycle.LiveData

import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.dashboardWidget.PassDto

interface CreditCardRegistrationViewModel {
    var creditCardRegistrationUrl: String
    var passId: Long
    val passDetails: LiveData<Resource<PassDto>>

    fun onPassStatusChanged()
}
