/*
 * Turns a picked payment-list item into one of the abstract hooks that subclasses implement. The
 * register-card entry is checked first. After that, the item's paymentMethod string is compared
 * with the credit card and fast payment type values. A card also needs both id and method before
 * onCardSelected runs, and falls back to onError otherwise. An item that matches none of these
 * triggers nothing.
 */
package com.mibemex.mobile.presentation.screen.payments

import com.mibemex.mobile.data.api.model.RegisteredPaymentMethod
import com.mibemex.mobile.data.entity.payments.PaymentMethodType
import com.mibemex.mobile.presentation.common.base.BaseFragment

/**
 * Base fragment for screens where a payment method is selected
 */
abstract class PaymentMethodsFragment : BaseFragment() {

    protected fun onPaymentMethodsSelected(registeredPaymentMethod: RegisteredPaymentMethod) {
        if (registeredPaymentMethod.isItemToRegisterCard) {
            getCardRegistrationFormLink()
        } else if (registeredPaymentMethod.paymentMethod == PaymentMethodType.CREDIT_CARD.value) {
            handleSelectedCreditCard(registeredPaymentMethod)
        } else if (registeredPaymentMethod.paymentMethod == PaymentMethodType.FAST_PAYMENT.value) {
            onFastPaymentSelected()
        }
    }

    private fun handleSelectedCreditCard(registeredPaymentMethod: RegisteredPaymentMethod) {
        val id = registeredPaymentMethod.id
        val paymentMethod = registeredPaymentMethod.paymentMethod
        // Both are nullable on the item, but onCardSelected takes only non-null values.
        if (paymentMethod != null && id != null) {
            onCardSelected(paymentMethod, id)
        } else {
            onError()
        }
    }

    abstract fun showLoadingView()
    abstract fun getCardRegistrationFormLink()
    abstract fun onCardSelected(paymentMethod: String, paymentMethodId: Long)
    abstract fun onFastPaymentSelected()
    abstract fun onError()
}
