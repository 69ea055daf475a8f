/*
 * Sends profile changes to the Api and builds agreement lists, using the cached Member for the
 * version stamp and for the agreements already accepted. Each email or address update first reads
 * the cache. If the cache is empty it returns null without sending any request; otherwise it sends
 * the cached version with the new value. getProfileAgreements maps the Api response, tagging each
 * content item with its dictionary name and ticking it when a cached agreement matches.
 */
package com.mibemex.mobile.domain.interactor.account

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.AgreementContentItemDto
import com.mibemex.mobile.data.api.request.ChangeInvoiceAddressRequest
import com.mibemex.mobile.data.api.request.ChangePayerAddressRequest
import com.mibemex.mobile.data.api.request.UpdateAgreementsRequestDto
import com.mibemex.mobile.data.api.request.UpdateEmailRequest
import com.mibemex.mobile.data.api.utils.createLiveData
import com.mibemex.mobile.data.cache.impl.MemberCache
import com.mibemex.mobile.data.entity.registration.InvoiceAddress
import com.mibemex.mobile.data.entity.registration.PayerAddress
import com.mibemex.mobile.domain.interactor.RetryInteractor
import com.mibemex.mobile.domain.livedata.utils.map

class UpdateProfileInteractorImpl(
    private val api: Api,
    private val cache: MemberCache
) : RetryInteractor(), UpdateProfileInteractor {

    /**
     * Example: a cached member with version 7 yields UpdateEmailRequest(version = 7, email =
     * newEmail), and a null version sends 0.
     */
    override fun updateEmail(newEmail: String): LiveData<Resource<Void>>? {
        val cachedData = cache.get() ?: return null
        return api.updateEmail(
            UpdateEmailRequest(
                version = cachedData.version ?: 0 /* DEFAULT VALUE */,
                email = newEmail
            )
        ).createLiveData()
    }


    override fun changeInvoiceAddress(invoiceAddress: InvoiceAddress): LiveData<Resource<Void>>? {
        val cachedData = cache.get() ?: return null
        return api.updateInvoiceAddress(
            ChangeInvoiceAddressRequest(
                version = cachedData.version ?: 0, // DEFAULT VALUE
                invoiceAddress = invoiceAddress
            )
        ).createLiveData()
    }

    override fun changePayerAddress(payerAddress: PayerAddress): LiveData<Resource<Void>>? {
        val cachedData = cache.get() ?: return null
        return api.changePayerAddress(
            ChangePayerAddressRequest(
                version = cachedData.version ?: 0, // DEFAULT VALUE
                payerAddress = payerAddress
            )
        ).createLiveData()
    }

    /**
     * Passes the request through unchanged, and unlike the updates above it does not read the
     * cache.
     */
    override fun updateAgreements(updateAgreementsRequest: UpdateAgreementsRequestDto): LiveData<Resource<Void>> =
        api.updateAgreements(updateAgreementsRequest).createLiveData()

    override fun getProfileAgreements(types: List<String>): LiveData<Resource<List<AgreementContentItemDto>>> {
        val result = mutableListOf<AgreementContentItemDto>()
        val cachedData = cache.get()
        // With no cached member, every item ends up unchecked.
        val mappedAgreements: List<String> = cachedData?.agreements ?: emptyList()

         return api.getAgreements(types).createLiveData().map { res ->
            res.data?.forEach { resDto ->
                resDto.content.forEach { contentDto ->
                    contentDto.agreementKey = resDto.dictionaryName
                    // The match is a substring test, so a cached "NEWS" ticks the dictionary
                    // "NEWS_SMS". Only whether any match exists matters, not which one findLast
                    // returns.
                    val isCheck: String? = mappedAgreements.findLast { type: String ->
                        resDto.dictionaryName.contains(type)
                    }
                    contentDto.checked = isCheck != null
                    result.add(contentDto)
                }
            }
            // Wraps the collected items together with the original error, and a null res.data adds
            // no items.
            Resource(result, res.error)
        }
    }

}
