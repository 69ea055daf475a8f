/*
 * Builds the flat list a payment picker shows from the available methods. Only fast payment and
 * credit card types pass the filter. A single register-card entry is inserted the first time a
 * method allows registration. Then fast payment adds one synthetic item, and a card type adds its
 * stored cards. Output order follows input order.
 */
package com.mibemex.mobile.presentation.screen.payments

import androidx.lifecycle.ViewModel

import com.mibemex.mobile.data.api.model.RegisteredPaymentMethod
import com.mibemex.mobile.data.entity.payments.PaymentMethod
import com.mibemex.mobile.data.entity.payments.PaymentMethodType

/**
 * Base viewModel for payment methods screen
 */
open class PaymentMethodsViewModel : ViewModel() {

    /**
     * Maps available payment methods to registered payment methods
     */
    protected fun getRegisteredPaymentMethods(availablePaymentMethods: List<PaymentMethod>): List<RegisteredPaymentMethod> {
        val registeredPaymentMethods = mutableListOf<RegisteredPaymentMethod>()

        availablePaymentMethods.filter { availablePaymentMethod ->
            availablePaymentMethod.type == PaymentMethodType.FAST_PAYMENT.value || availablePaymentMethod.type == PaymentMethodType.CREDIT_CARD.value
        }.forEach { availablePaymentMethod ->

            // Only one "register card" item is added to the list
            if (availablePaymentMethod.registerPossible && !(registeredPaymentMethods
                    .any { it.isItemToRegisterCard })
            ) {
                // Example: a card type with registerPossible and two stored cards, followed by
                // fast payment with registerPossible, yields [register item, card 1, card 2, fast
                // payment item].
                registeredPaymentMethods.add(
                    RegisteredPaymentMethod(
                        isItemToRegisterCard = true
                    )
                )
            }
            if (availablePaymentMethod.type == PaymentMethodType.FAST_PAYMENT.value) {
                registeredPaymentMethods.add(
                    RegisteredPaymentMethod(
                        paymentMethod = PaymentMethodType.FAST_PAYMENT.value
                    )
                )
            } else {
                // A null card list adds nothing for that method.
                availablePaymentMethod.registeredPaymentMethods?.let {
                    registeredPaymentMethods.addAll(it)
                }
            }
        }
        return registeredPaymentMethods
    }
}
