/*
 * Contract for a screen that changes the payment method of one pass, chosen through the mutable
 * passId; results come back as LiveData of Resource, and buttonsBlocked is screen state that
 * callers read and write.
 */
package com.mibemex.mobile.presentation.screen.payments.change_payment_method

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.RegisteredPaymentMethod
import com.mibemex.mobile.data.api.response.PayResponse

interface ChangePaymentMethodSelectionViewModel {
    val registeredPaymentMethods: LiveData<Resource<List<RegisteredPaymentMethod>>>?
    var passId: Long
    fun onPaymentMethodChanged()
    var buttonsBlocked: Boolean
    fun changePaymentMethodToCreditCard(paymentMethodId: Long): LiveData<Resource<PayResponse>>
    val cardRegistrationFormLink: LiveData<Resource<PayResponse>>
}
