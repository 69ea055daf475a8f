/*
 * Declares the state and calls behind the purchase confirmation screen: gathering the chosen
 * products, removing one, requesting payment methods and storing the answer. In the
 * implementation, saveAllChosenProducts fills chosenProducts, and registeredPaymentMethods builds
 * its request from that list outside dashboard mode. handleRegisteredPaymentMethodsResponse must
 * run before paymentStatus, availablePayments and isPassTransaction reflect a response.
 */
package com.mibemex.mobile.presentation.screen.basket

import androidx.lifecycle.LiveData

import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.available_payment_methods.AvailablePayment
import com.mibemex.mobile.data.api.response.RegisteredPaymentMethodsResponse
import com.mibemex.mobile.data.entity.product.GeneralProduct

interface PurchasesConfirmationViewModel {

    var dashboardBasket: Boolean

    var chosenProducts: MutableList<GeneralProduct>

    fun saveAllChosenProducts()

    fun removeAdditionalProductOffer(product: GeneralProduct)

    val registeredPaymentMethods: LiveData<Resource<RegisteredPaymentMethodsResponse>>

    var registeredPaymentMethodsResponse: RegisteredPaymentMethodsResponse

    fun handleRegisteredPaymentMethodsResponse(registeredPaymentMethodsResponse: RegisteredPaymentMethodsResponse)

    var paymentStatus: String

    var availablePayments: List<AvailablePayment>

    fun isPassTransaction(): Boolean

    fun clearBasket()
}
