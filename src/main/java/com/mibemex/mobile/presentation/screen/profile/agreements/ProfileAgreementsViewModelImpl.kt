/*
 * Keeps the state of the profile's agreement checkboxes and sends it back to the server.
 * fetchAcceptedAgreementsAndVersion reads the profile, stores its version and emits the accepted
 * keys. fetchProfileAgreements then loads four agreement texts, marks each one checked when its
 * key without the "_AGREEMENT" suffix is accepted, and caches the list in `agreements`. The check
 * handlers change flags on the cached items in place, and updateAgreements sends those items with
 * the stored version. If the fetch calls have not produced data, updateAgreements sends version 0
 * and an empty list.
 */
package com.mibemex.mobile.presentation.screen.profile.agreements

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.AgreementContentItemDto
import com.mibemex.mobile.data.api.model.CustomAgreementContentItemDto
import com.mibemex.mobile.data.api.utils.createLiveData
import com.mibemex.mobile.data.entity.dictionaries.DictionaryNames.COVID_AGREEMENT
import com.mibemex.mobile.data.entity.dictionaries.DictionaryNames.MARKETING_EMAIL_AGREEMENT
import com.mibemex.mobile.data.entity.dictionaries.DictionaryNames.MARKETING_PHONE_AGREEMENT
import com.mibemex.mobile.data.entity.dictionaries.DictionaryNames.TRADE_AGREEMENT
import com.mibemex.mobile.data.repository.AgreementsRepository
import com.mibemex.mobile.domain.livedata.utils.map

class ProfileAgreementsViewModelImpl(
    private val agreementsRepository: AgreementsRepository,
    private val api: Api
) : ViewModel(), ProfileAgreementsViewModel {

    /**
     * Profile version from the last profile response. It is 0 when that response had no data, and
     * it is passed unchanged to updateAgreements.
     */
    private var version = 0
    /**
     * Shared cache that the handlers and getters read and change in place. It stays empty until
     * fetchProfileAgreements receives data.
     */
    private var agreements: List<AgreementContentItemDto> = emptyList()

    override fun fetchAcceptedAgreementsAndVersion(): LiveData<Resource<List<String>>> {
        return api.getProfile().createLiveData().map { memberRes ->
            version = memberRes.data?.version ?: 0
            // The accepted list is null whenever the response has no data, and the error is passed
            // through unchanged.
            Resource(memberRes.data?.agreements, memberRes.error)
        }
    }

    override fun fetchProfileAgreements(acceptedAgreements: List<String>?)
            : LiveData<Resource<List<AgreementContentItemDto>>> {
        val agreementKeys = mutableListOf(
            TRADE_AGREEMENT.value,
            MARKETING_PHONE_AGREEMENT.value,
            MARKETING_EMAIL_AGREEMENT.value,
            COVID_AGREEMENT.value
        )

        return agreementsRepository.getAgreements(agreementKeys).map { agreements ->
            agreements.data?.let { list ->
                if (acceptedAgreements?.isNotEmpty() == true) {
                    list.forEach {
                        // accepted agreements are listed without the "_AGREEMENT" suffix
                        var agreementKey = it.agreementKey ?: ""
                        // For example, "TRADE_AGREEMENT" becomes "TRADE". A null key becomes ""
                        // and is then never marked checked.
                        if (agreementKey.endsWith("_AGREEMENT")) {
                            agreementKey = agreementKey
                                .substring(0, agreementKey.indexOf("_AGREEMENT"))
                        }

                        it.checked = agreementKey.isNotEmpty() && acceptedAgreements.contains(agreementKey)
                    }
                }

                // The cache is replaced only when data arrives, so after an error the previous
                // list stays in place.
                this.agreements = list
            }

            return@map agreements
        }
    }

    override fun handleCheckChanged(agreement: CustomAgreementContentItemDto, value: Boolean) {
        // The parent item only groups the marketing children. Each child's key is set in the
        // cache, but the parent's own flag is not.
        if (agreement.agreementKey == MARKETING_PARENT) {
            agreement.children?.forEach {
                it.agreementKey?.let { key -> changeAgreementCheckedState(key, value) }
            }
        } else {
            agreement.agreementKey?.let { changeAgreementCheckedState(it, value) }
        }
    }

    override fun updateAgreements(): LiveData<Resource<Void>> {
        // The grouping parent entry is left out of what gets sent.
        return agreementsRepository.updateAgreements(
            version,
            agreements.filter { it.agreementKey != MARKETING_PARENT }
        )
    }

    override fun tradeIsChecked(): Boolean {
        // If a key appears more than once, findLast uses the last matching item. A missing item
        // counts as unchecked.
        return agreements.findLast { it.agreementKey == TRADE_AGREEMENT.value }?.checked ?: false
    }

    override fun marketingIsChecked(): Boolean {
        // True only when both the phone and the email agreements are present and checked.
        return (agreements.findLast { it.agreementKey == MARKETING_PHONE_AGREEMENT.value }
                ?.checked ?: false) && (agreements.findLast { it.agreementKey == MARKETING_EMAIL_AGREEMENT.value }?.checked ?: false)
    }

    private fun changeAgreementCheckedState(agreementKey: String, checked: Boolean) {
        // A key that is not in the cache changes nothing.
        val agreement = agreements.findLast { it.agreementKey == agreementKey }

        agreement?.checked = checked
    }

    companion object {
        private const val MARKETING_PARENT = "MARKETING_PARENT"
    }
}
