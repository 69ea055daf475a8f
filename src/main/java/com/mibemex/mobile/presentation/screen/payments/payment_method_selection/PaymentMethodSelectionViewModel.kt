/*
 * Contract for choosing how to pay an order: getRegisteredPaymentMethods turns a server response
 * into display items, the payment calls (fast payment token, registered card, card registration
 * link) return LiveData of Resource, and isPassTransaction reports whether the order concerns a
 * pass.
 */
package com.mibemex.mobile.presentation.screen.payments.payment_method_selection

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.RegisteredPaymentMethod
import com.mibemex.mobile.data.api.response.PayResponse
import com.mibemex.mobile.data.api.response.RegisteredPaymentMethodsResponse

interface PaymentMethodSelectionViewModel {
    val fastPaymentToken: LiveData<Resource<PayResponse>>
    fun getRegisteredPaymentMethods(registeredPaymentMethodsResponse: RegisteredPaymentMethodsResponse): List<RegisteredPaymentMethod>
    fun payWithCard(paymentMethod: String, paymentMethodId: Long): LiveData<Resource<PayResponse>>
    val cardRegistrationFormLink: LiveData<Resource<PayResponse>>
    val isPassTransaction: Boolean
}
