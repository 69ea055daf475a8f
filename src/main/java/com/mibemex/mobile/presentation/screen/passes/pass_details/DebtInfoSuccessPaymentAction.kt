/*
 * Callback that takes a pass id and requests payment info for it from the fragment.
 */
package com.mibemex.mobile.presentation.screen.passes.pass_details

import com.mibemex.mobile.data.api.model.available_payment_methods.AvailablePayment
import com.mibemex.mobile.data.api.request.PayRequest
import com.mibemex.mobile.data.entity.payments.PaymentMethodType

class DebtInfoSuccessPaymentAction(private val fragment: PassDetailsBottomSheetFragment) :
    (Long) -> Unit {
    override fun invoke(passId: Long) {
        // Only the id varies per call. The method, option and payment type are the same for every
        // call.
        fragment.fetchPaymentInfo(
            passId,
            PaymentMethodType.FAST_PAYMENT,
            PayRequest.PaymentOptions.DEBT_PAYMENT,
            AvailablePayment.PaymentType.ONE_TIME
        )
    }

}
