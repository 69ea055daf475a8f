/*
 * Keeps the card registration state in a ViewModel and passes the payment work to
 * PassesRepository. The item id and type set by the fragment are the arguments of the pay request.
 * The saved order only feeds isPassTransaction.
 */
package com.mibemex.mobile.presentation.screen.payments.card_registration

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.available_payment_methods.Order
import com.mibemex.mobile.data.api.response.PayResponse
import com.mibemex.mobile.data.api.response.RegisteredPaymentMethodsResponse
import com.mibemex.mobile.data.repository.PassesRepository

class CardRegistrationViewModelImpl(val passesRepository: PassesRepository) : ViewModel(),
    CardRegistrationViewModel {

    override var shouldPayAfterRegistration = true
    override var paymentItemId: Long = 0
    override var paymentItemType: String = ""

    /**
     * Stays null until savePaymentsInfo is called, and in that case isPassTransaction is false.
     */
    private var order: Order? = null

    override fun onPaymentMethodChanged() {
        // postValue lets the signal be sent from any thread; observers of paymentMethodChanged on
        // the repository get a Unit.
        passesRepository.paymentMethodChanged.postValue(Unit)
    }

    override fun savePaymentsInfo(registeredPaymentMethodsResponse: RegisteredPaymentMethodsResponse) {
        order = registeredPaymentMethodsResponse.order
    }

    override fun payWithNewlyRegisteredCard(): LiveData<Resource<PayResponse>> {
        return passesRepository.payWithNewlyRegisteredCard(paymentItemId, paymentItemType)
    }

    override val isPassTransaction: Boolean
        get() = order?.pass != null
}
