/*
 * Gives the pass details screen its data and actions by passing each call to PassesRepository or
 * MePassInteractor. The selected pass and main club are read once, when the object is built. Only
 * getPass and fetchPassCancelReasons go through handleResource with errorHandler; the other calls
 * return the repository or interactor result as it comes.
 */
package com.mibemex.mobile.presentation.screen.passes.pass_details

import androidx.lifecycle.ViewModel

import com.mibemex.mobile.data.api.handleResource
import com.mibemex.mobile.data.api.model.available_payment_methods.AvailablePayment
import com.mibemex.mobile.data.api.request.PayRequest
import com.mibemex.mobile.data.entity.Club
import com.mibemex.mobile.data.entity.pass.Pass
import com.mibemex.mobile.data.entity.payments.PaymentMethodType
import com.mibemex.mobile.data.repository.PassesRepository
import com.mibemex.mobile.domain.interactor.passes.MePassInteractor
import com.mibemex.mobile.presentation.common.base.ErrorHandler

class PassDetailsViewModelImpl(
    private val passesRepository: PassesRepository,
    private val myPassInteractor: MePassInteractor,
    val errorHandler: ErrorHandler
) : ViewModel(), PassDetailsViewModel {
    /**
     * Read once at construction, so a pass selected later in the repository is not seen here; null
     * when the repository has none.
     */
    override val selectedPass: Pass? = passesRepository.getSelectedPass()
    /**
     * This class only ever sets it to true, in getRegisteredPaymentMethodsForPass; clearing it is
     * left to whoever holds the view model.
     */
    override var apiCallInProgress: Boolean = false
    override val mainClub: Club? = passesRepository.getMainClub()
    /**
     * Starts empty; saveSelectedPassStartDate writes whatever value it holds at call time, so set
     * it before saving.
     */
    override var startDate: String = ""
    /**
     * Nothing in this class assigns it; getPassFreezePrice returns the interactor result and does
     * not store it here.
     */
    override var passFreezePrice: Double = 0.0

    override fun saveSelectedPassStartDate() = passesRepository.setSelectedPassStartDate(startDate)
    override fun fetchSelectedPassData(passId: Long) =
        passesRepository.getPass(passId).handleResource(errorHandler)

    override fun fetchPassCancelReasonsList() =
        passesRepository.fetchPassCancelReasons().handleResource(errorHandler)

    /**
     * Returns the repository result as is, with no handleResource wrapping, so the caller must
     * deal with errors itself.
     */
    override fun getPaymentInfo(
        itemId: Long,
        paymentMethodType : PaymentMethodType,
        paymentOption : PayRequest.PaymentOptions,
        paymentType: AvailablePayment.PaymentType
    ) = passesRepository.getPaymentInfo(itemId, paymentMethodType, paymentOption,paymentType )

    override fun getDebtInfo(passId: Long) = passesRepository.getDebtInfo(passId)

    override fun getPassFreezePrice(passId: Long) =
        myPassInteractor.getPassFreezePrice(passId)

    override fun freezePass(passId: Long) = myPassInteractor.freezes(passId)
    override fun unfreezePass(passId: Long) = myPassInteractor.unfreezes(passId)
    override fun resignPassOrContract(passId: Long, reasonId: Long) =
        passesRepository.resignMePass(passId, reasonId)

    override fun cancelResignPassOrContract(passId: Long) =
        passesRepository.cancelResignMePass(passId)

    /**
     * The flag is raised before the request is made, so it is already true while the repository
     * call runs.
     */
    override fun getRegisteredPaymentMethodsForPass(passId: Long) = run {
        apiCallInProgress = true
        passesRepository.getPaymentMethodsForPass(passId)
    }

    override fun onPassStatusChanged() = passesRepository.onPassesStatusChanged()
}
