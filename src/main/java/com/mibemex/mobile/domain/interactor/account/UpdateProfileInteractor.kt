/*
 * Contract for profile edits: email, invoice and payer addresses, agreement updates, and loading
 * agreements for given types.
 */
package com.mibemex.mobile.domain.interactor.account

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.AgreementContentItemDto
import com.mibemex.mobile.data.api.request.UpdateAgreementsRequestDto
import com.mibemex.mobile.data.entity.registration.InvoiceAddress
import com.mibemex.mobile.data.entity.registration.PayerAddress

interface UpdateProfileInteractor {
    /**
     * The nullable return lets an implementation decline to send a request, while the two
     * agreement methods always return a LiveData.
     */
    fun updateEmail(newEmail: String): LiveData<Resource<Void>>?
    fun changeInvoiceAddress(invoiceAddress: InvoiceAddress): LiveData<Resource<Void>>?
    fun changePayerAddress(payerAddress: PayerAddress): LiveData<Resource<Void>>?
    fun updateAgreements(updateAgreementsRequest: UpdateAgreementsRequestDto): LiveData<Resource<Void>>
    fun getProfileAgreements(types: List<String>): LiveData<Resource<List<AgreementContentItemDto>>>
}
