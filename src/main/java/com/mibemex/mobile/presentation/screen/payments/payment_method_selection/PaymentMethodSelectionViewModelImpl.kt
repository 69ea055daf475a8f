/*
 * Backs the payment-method picker for an order. getRegisteredPaymentMethods must run first: it
 * stores the response's order and payment type, which fastPaymentToken, payWithCard and
 * cardRegistrationFormLink then pass to PassesRepository. It also flattens the available payments
 * into one method list, dropping fast payments on old Android versions, before handing that list
 * to the base class helper.
 */
package com.mibemex.mobile.presentation.screen.payments.payment_method_selection

import android.os.Build
import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.RegisteredPaymentMethod
import com.mibemex.mobile.data.api.model.available_payment_methods.AvailablePayment
import com.mibemex.mobile.data.api.model.available_payment_methods.Order
import com.mibemex.mobile.data.api.response.PayResponse
import com.mibemex.mobile.data.api.response.RegisteredPaymentMethodsResponse
import com.mibemex.mobile.data.entity.payments.PaymentMethod
import com.mibemex.mobile.data.entity.payments.PaymentMethodType
import com.mibemex.mobile.data.repository.PassesRepository
import com.mibemex.mobile.presentation.screen.payments.PaymentMethodsViewModel

class PaymentMethodSelectionViewModelImpl(val passesRepository: PassesRepository) : PaymentMethodsViewModel(),
    PaymentMethodSelectionViewModel {
    /**
     * Both keep their initial values until getRegisteredPaymentMethods runs; order is replaced on
     * every call, paymentType only when the response carries one.
     */
    private var order: Order? = null
    private var paymentType: String = ""

    override fun getRegisteredPaymentMethods(registeredPaymentMethodsResponse: RegisteredPaymentMethodsResponse): List<RegisteredPaymentMethod> {
        order = registeredPaymentMethodsResponse.order
        savePaymentType(registeredPaymentMethodsResponse.availablePayments)
        return getRegisteredPaymentMethods(getAvailablePaymentMethods(registeredPaymentMethodsResponse.availablePayments))
    }

    /**
     * Keeps the last non-null paymentType: for types ["a", null] it stores "a". For a null list or
     * all-null types, the previous value is kept.
     */
    private fun savePaymentType(availablePayments: List<AvailablePayment>?) {
        val paymentType = availablePayments?.map {
            it.paymentType
        }?.lastOrNull {
            it != null
        }
        paymentType?.let {
            this.paymentType = it
        }
    }

    /**
     * Concatenates the paymentMethods of every available payment in list order, skipping entries
     * whose list is null; a null input yields an empty list.
     */
    private fun getAvailablePaymentMethods(availablePayments: List<AvailablePayment>?): ArrayList<PaymentMethod> {
        val methods = arrayListOf<PaymentMethod>()
        availablePayments?.forEach { payment ->
            val paymentMethods = payment.paymentMethods

            if (paymentMethods != null) {
                // LOLLIPOP_MR1 is API 22, so this branch covers API 23 and above.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    methods.addAll(paymentMethods)
                } else {
                    // Fast payments are not offered on API 22 and below
                    methods.addAll(paymentMethods.filter {
                        it.type != PaymentMethodType.FAST_PAYMENT.value
                    })
                }
            }
        }

        return methods
    }

    /**
     * Each read starts a new repository call with whatever order and paymentType are stored at
     * that moment.
     */
    override val fastPaymentToken: LiveData<Resource<PayResponse>>
        get() = passesRepository.getFastPaymentToken(order, paymentType)

    override fun payWithCard(
        paymentMethod: String,
        paymentMethodId: Long
    ): LiveData<Resource<PayResponse>> =
        passesRepository.payWithRegisteredCard(order, paymentMethod, paymentMethodId, paymentType)


    override val cardRegistrationFormLink: LiveData<Resource<PayResponse>>
        get() = passesRepository.getCardRegistrationFormLink(order, paymentType)

    /**
     * False both before any response has been processed and when the order has no pass.
     */
    override val isPassTransaction: Boolean
        get() = order?.pass != null
}
