/*
 * Holds the user's not-yet-accepted agreements, narrowed to trade and marketing keys, and records
 * which of them the user has checked. fetchNotAcceptedAgreements fills the list from the
 * repository; handleCheckChanged and upgradeAgreementsEnabled then read and change the checked
 * flags on those same objects. fetchVersion stores the profile version that updateAgreements later
 * sends along with the whole list. The fetches need to run before the other calls, or the list
 * stays empty and the version stays 0.
 */
package com.mibemex.mobile.presentation.screen.dashboard.not_accepted_agreements

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.AgreementContentItemDto
import com.mibemex.mobile.data.api.model.CustomAgreementContentItemDto
import com.mibemex.mobile.data.api.response.AgreementType
import com.mibemex.mobile.data.api.utils.createLiveData
import com.mibemex.mobile.data.repository.AgreementsRepository
import com.mibemex.mobile.domain.livedata.utils.map

class NotAcceptedAgreementsViewModelImpl(
    private val api: Api,
    private val agreementsRepository: AgreementsRepository
) : ViewModel(), NotAcceptedAgreementsViewModel {

    /**
     * Profile version sent with the update. It stays 0 until a fetchVersion result has been
     * mapped.
     */
    private var version = 0
    override var notAcceptedAgreements: List<AgreementContentItemDto> = emptyList()
    override var updatingAgreementsInProgress = false

    override fun fetchNotAcceptedAgreements() {
        // Keep only the trade and marketing agreements
        val filteredList = agreementsRepository.notAcceptedAgreements
            .filter {
                // Any agreement whose key is not one of these four is dropped, so it is never
                // shown, checked or sent.
                it.agreementKey == AgreementType.TRADE.name ||
                        it.agreementKey == AgreementType.MARKETING.name ||
                        it.agreementKey == AgreementType.MARKETING_PHONE.name ||
                        it.agreementKey == AgreementType.MARKETING_EMAIL.name
            }

        notAcceptedAgreements = filteredList
    }

    override fun fetchVersion(): LiveData<Resource<Void?>> =
        api.getProfile().createLiveData().map {
            // A response with no data, such as a failed call, leaves the version at 0.
            version = it.data?.version ?: 0
            // The profile itself is dropped here; callers get only the error, if there is one.
            Resource(null, it.error)
        }

    override fun handleCheckChanged(agreement: CustomAgreementContentItemDto, value: Boolean) {
        // The parent entry stands for its children: each child is matched by id in the list and
        // given the same value, and children with no match are skipped.
        if (agreement.agreementKey.equals("MARKETING_PARENT")) {
            agreement.children?.forEach { child ->
                notAcceptedAgreements.findLast { it.id == child.id }?.let {
                    it.checked = value
                }
            }

        } else {
            // If several items share an id, findLast changes only the last of them.
            notAcceptedAgreements.findLast { it.id == agreement.id }?.let {
                it.checked = value
            }
        }
    }

    override fun upgradeAgreementsEnabled(onlyMarketingAgreementsRequired: Boolean): Boolean {
        // For example, with MARKETING_EMAIL checked and MARKETING_PHONE unchecked this returns
        // false, and with neither key present it returns true.
        if (onlyMarketingAgreementsRequired) {
            val agreements = notAcceptedAgreements.filter {
                it.agreementKey == AgreementType.MARKETING_EMAIL.name ||
                        it.agreementKey == AgreementType.MARKETING_PHONE.name
            }
            return if (agreements.isNotEmpty()) {
                agreements.all { it.checked }
            } else {
                true
            }
        }


        // all() is true on an empty list, so with no agreements the update is enabled.
        return notAcceptedAgreements.all { it.checked }
    }

    override fun updateAgreements(): LiveData<Resource<Void>> {
        // The full list is sent, unchecked items included, with whatever version was last stored.
        return agreementsRepository.updateAgreements(version, notAcceptedAgreements)
    }

    override fun notifyAgreementsStatusChanges() {
        agreementsRepository.notifyAgreementsStatusChanges()
    }
}
