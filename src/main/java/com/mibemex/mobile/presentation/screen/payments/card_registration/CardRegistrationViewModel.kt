/*
 * Defines what the card registration screen needs from its view model: the item to pay for,
 * whether to pay after registering, the saved order, and the pay and notification calls.
 */
package com.mibemex.mobile.presentation.screen.payments.card_registration

import androidx.lifecycle.LiveData

import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.response.PayResponse
import com.mibemex.mobile.data.api.response.RegisteredPaymentMethodsResponse

interface CardRegistrationViewModel {

    val isPassTransaction: Boolean

    /**
     * Read after registration succeeds to choose between paying and only reporting the changed
     * method.
     */
    var shouldPayAfterRegistration: Boolean

    var paymentItemId: Long
    var paymentItemType: String

    fun onPaymentMethodChanged()
    fun savePaymentsInfo(registeredPaymentMethodsResponse: RegisteredPaymentMethodsResponse)
    fun payWithNewlyRegisteredCard(): LiveData<Resource<PayResponse>>
}
