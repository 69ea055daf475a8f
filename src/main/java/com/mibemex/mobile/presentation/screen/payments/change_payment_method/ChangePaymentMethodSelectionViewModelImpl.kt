/*
 * Implements the change-of-method screen by forwarding each request to PassesRepository with the
 * current passId. passId must be set before any LiveData member is read, or the repository is
 * asked about pass 0.
 */
package com.mibemex.mobile.presentation.screen.payments.change_payment_method

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.RegisteredPaymentMethod
import com.mibemex.mobile.data.api.request.PaymentItemTypes
import com.mibemex.mobile.data.api.response.PayResponse
import com.mibemex.mobile.data.repository.PassesRepository
import com.mibemex.mobile.domain.livedata.utils.map
import com.mibemex.mobile.presentation.screen.payments.PaymentMethodsViewModel

class ChangePaymentMethodSelectionViewModelImpl(
    private val passesRepository: PassesRepository
) : PaymentMethodsViewModel(),
    ChangePaymentMethodSelectionViewModel {
    override var passId: Long = 0
    override var buttonsBlocked: Boolean = false

    /**
     * A new repository LiveData is built on every read, so observers should read it once. A
     * missing data payload becomes an empty list, and the error is carried through unchanged.
     */
    override val registeredPaymentMethods: LiveData<Resource<List<RegisteredPaymentMethod>>>?
        get() = passesRepository.getAvailablePaymentMethodsForPass(passId).map {
            return@map Resource<List<RegisteredPaymentMethod>>(getRegisteredPaymentMethods(it.data
                ?: listOf()), it.error)
        }

    /**
     * Notifies other observers through the repository's shared LiveData, using postValue so this
     * may run off the main thread, then unblocks the buttons.
     */
    override fun onPaymentMethodChanged() {
        passesRepository.paymentMethodChanged.postValue(Unit)
        buttonsBlocked = false
    }

    override fun changePaymentMethodToCreditCard(paymentMethodId: Long) =
        passesRepository.changePaymentMethodToCreditCard(passId,paymentMethodId)

    /**
     * Also rebuilt on every read; the item type sent is the MEMBER_PASS enum name.
     */
    override val cardRegistrationFormLink: LiveData<Resource<PayResponse>>
        get() = passesRepository.getCardRegistrationFormLink(passId,
            PaymentItemTypes.MEMBER_PASS.name)
}
