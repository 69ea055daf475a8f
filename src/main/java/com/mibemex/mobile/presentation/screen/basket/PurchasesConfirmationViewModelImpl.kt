/*
 * Backs the purchase confirmation screen with basket state drawn from a products repository and a
 * passes repository. saveAllChosenProducts copies the selected offers into chosenProducts, and in
 * dashboard mode the selected training packages too. Removing a product updates both that list and
 * the repositories. Reading registeredPaymentMethods starts a request, and the caller passes the
 * result back through handleRegisteredPaymentMethodsResponse, which fills order, paymentStatus and
 * availablePayments.
 */
package com.mibemex.mobile.presentation.screen.basket

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.available_payment_methods.AvailablePayment
import com.mibemex.mobile.data.api.model.available_payment_methods.AvailablePaymentMethodsPass
import com.mibemex.mobile.data.api.model.available_payment_methods.AvailablePaymentMethodsProduct
import com.mibemex.mobile.data.api.model.available_payment_methods.Order
import com.mibemex.mobile.data.api.request.GetRegisteredPaymentMethodsRequest
import com.mibemex.mobile.data.api.response.RegisteredPaymentMethodsResponse
import com.mibemex.mobile.data.entity.product.GeneralProduct
import com.mibemex.mobile.data.entity.product.ProductOffer
import com.mibemex.mobile.data.entity.product.TrainingPackage
import com.mibemex.mobile.data.repository.PassesRepository
import com.mibemex.mobile.data.repository.ProductsRepository
import org.threeten.bp.LocalDate

class PurchasesConfirmationViewModelImpl
(
    private val productsRepository: ProductsRepository,
    private val passesRepository: PassesRepository,
) : ViewModel(), PurchasesConfirmationViewModel {

    // Starts true, so the dashboard path is used until a caller sets it to false before reading
    // registeredPaymentMethods.
    override var dashboardBasket = true
    override var chosenProducts = mutableListOf<GeneralProduct>()
    override var registeredPaymentMethodsResponse = RegisteredPaymentMethodsResponse()
    override var paymentStatus = ""
    override var availablePayments = listOf<AvailablePayment>()

    // Order from the last handled response; it stays null until
    // handleRegisteredPaymentMethodsResponse runs, and isPassTransaction is false while it is
    // null.
    private var order: Order? = null


    override fun saveAllChosenProducts()
    {
        // Cleared first so repeated calls rebuild the list rather than adding the same products
        // again.
        chosenProducts.clear()
        (productsRepository.selectedProductOffers.value as ArrayList<ProductOffer>?)?.let { chosenProducts.addAll(it) }
        // Training packages join the list only in dashboard mode.
        if (dashboardBasket) productsRepository.getSelectedTrainingPackages()?.let { chosenProducts.addAll(it) }
    }

    override fun removeAdditionalProductOffer(product: GeneralProduct)
    {
        // Matches on generalProductId rather than on identity, so every entry with that id is
        // removed.
        chosenProducts.removeAll { it.generalProductId == product.generalProductId }

        // An offer is deselected in both repositories. A training package is removed by id
        // together with its selected appointment, and a package with a null id is dropped from the
        // local list only.
        if (product is ProductOffer)
        {
            productsRepository.deselectProductOffer(product)
            passesRepository.deselectProductOffer(product)
        }
        else if (product is TrainingPackage) product.id?.let { productsRepository.removeSelectedTrainingPackage(it, product.selectedAppointmentId) }
    }

    // Each read builds a new request from the current products and makes a new repository call.
    // The purchasing-process basket orders the selected pass (start date, main club) and the
    // add-ons it shows; the dashboard basket orders the products recorded on selection.
    override val registeredPaymentMethods
        get(): LiveData<Resource<RegisteredPaymentMethodsResponse>>
        {
            // takeUnless gives null in dashboard mode, so the request then carries no pass even
            // when a pass is selected.
            val pass = passesRepository.getSelectedPass()?.takeUnless { dashboardBasket }?.let {
                // A start date never chosen stays empty; the server then starts the pass today.
                val startDate = it.startDate?.takeIf(String::isNotEmpty)?.let { date -> LocalDate.parse(date).atStartOfDay() }
                AvailablePaymentMethodsPass(it.id, startDate, passesRepository.getMainClub()?.id)
            }
            // Outside dashboard mode each chosen product becomes a request entry; only offers
            // supply a city id, and packages send null.
            val products = if (dashboardBasket) productsRepository.getAvailablePaymentMethodsProducts()
            else chosenProducts.map { AvailablePaymentMethodsProduct(it.generalProductId, cityId = (it as? ProductOffer)?.voucherRealizationCity?.id) }
            val request = GetRegisteredPaymentMethodsRequest(pass, products)
            return productsRepository.getRegisteredPaymentMethods(request)
        }

    override fun handleRegisteredPaymentMethodsResponse(registeredPaymentMethodsResponse: RegisteredPaymentMethodsResponse)
    {
        // Keeps the whole response and splits out its fields; a missing status becomes an empty
        // string and a missing payment list becomes an empty list.
        this.registeredPaymentMethodsResponse = registeredPaymentMethodsResponse
        order = registeredPaymentMethodsResponse.order
        paymentStatus = registeredPaymentMethodsResponse.status ?: ""
        availablePayments = registeredPaymentMethodsResponse.availablePayments ?: listOf()
    }

    // True only once a handled response holds an order that has a pass.
    override fun isPassTransaction() = order?.pass != null

    override fun clearBasket() = productsRepository.clearBasket()
}
