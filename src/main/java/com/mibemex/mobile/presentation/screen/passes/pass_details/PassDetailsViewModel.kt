package com.mibemex.mobile.presentation.screen.passes.pass_details

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.available_payment_methods.AvailablePayment
import com.mibemex.mobile.data.api.model.dashboardWidget.PassDto
import com.mibemex.mobile.data.api.request.PayRequest
import com.mibemex.mobile.data.api.response.DebtInfoResponseDto
import com.mibemex.mobile.data.api.response.DictionariesResponse
import com.mibemex.mobile.data.api.response.PayResponse
import com.mibemex.mobile.data.api.response.RegisteredPaymentMethodsResponse
import com.mibemex.mobile.data.entity.Club
import com.mibemex.mobile.data.entity.pass.Pass
import com.mibemex.mobile.data.entity.payments.PaymentMethodType

/**
 * Pass details view model.
 */
interface PassDetailsViewModel {

    /**
     * Represents selected pass.
     */
    val selectedPass: Pass?

    /**
     * Represents main club.
     */
    val mainClub: Club?

    /**
     * Selected pass start date.
     */
    var startDate: String

    /**
     * Pass price for suspend pass operation
     */
    var passFreezePrice: Double

    /**
     * API call in progress.
     */
    var apiCallInProgress: Boolean


    /**
     * Marks the pass status as changed.
     */
    fun onPassStatusChanged()

    /**
     * Save selected pass start date if user decide to buy this pass.
     */
    fun saveSelectedPassStartDate()

    /**
     * Function allow to suspend current user pass
     *
     * @param passId
     * @return live data pair. [Resource.Failure] will be passed if pass suspension was unsuccessful.
     * [Resource.Success] may be passed if pass suspension was successful. Otherwise [Resource.Loading] will be by default.
     *
     */
    fun freezePass(passId: Long): LiveData<Resource<Void>>

    /**
     * Function allow to resume current user pass
     *
     * @param passId
     * @return live data pair. [Resource.Failure] will be passed if pass resume was unsuccessful.
     * [Resource.Success] may be passed if pass resume was successful. Otherwise [Resource.Loading] will be by default.
     *
     */
    fun unfreezePass(passId: Long): LiveData<Resource<Void>>

    /**
     * Function fetch a content of dictionary with reason of a cancel
     *
     * @return live data pair. [Resource.Failure] will be passed if call was unsuccessful.
     * [Resource.Success] may be passed if call was successful. Otherwise [Resource.Loading] will be by default.
     *
     */
    fun fetchPassCancelReasonsList(): LiveData<Resource<DictionariesResponse>>

    /**
     * Function allow to cancel pass if active or resign pass before activation (in signed state)
     *
     * @param passId
     * @return live data pair. [Resource.Failure] will be passed if cancel was unsuccessful.
     * [Resource.Success] may be passed if cancel was successful. Otherwise [Resource.Loading] will be by default.
     *
     */
    fun cancelResignPassOrContract(
        passId: Long,
    ): LiveData<Resource<Void>>

    /**
     * Requests payment data for the given item using the chosen method, option and payment type.
     * The outcome arrives as a Resource in the returned LiveData.
     */
    fun getPaymentInfo(
        itemId: Long,
        paymentMethodType: PaymentMethodType,
        paymentOption: PayRequest.PaymentOptions,
        paymentType: AvailablePayment.PaymentType,
    ): LiveData<Resource<PayResponse>>

    /**
     * Fetches the pass with the given id as a PassDto. The payload may be null.
     */
    fun fetchSelectedPassData(passId: Long): LiveData<Resource<PassDto>>

    /**
     * Fetches the payment methods registered for the given pass.
     */
    fun getRegisteredPaymentMethodsForPass(passId: Long): LiveData<Resource<RegisteredPaymentMethodsResponse?>>

    /**
     * Fetches the freeze price for the given pass, separate from the mutable passFreezePrice
     * property.
     */
    fun getPassFreezePrice(passId: Long): LiveData<Resource<Double>>

    /**
     * Fetches debt information for the given pass.
     */
    fun getDebtInfo(passId: Long): LiveData<Resource<DebtInfoResponseDto>>

    /**
     * Resigns the pass or contract with a reason id, unlike cancelResignPassOrContract, which
     * takes only the pass id.
     */
    fun resignPassOrContract(
        passId: Long,
        reasonId: Long,
    ): LiveData<Resource<Void>>

}
