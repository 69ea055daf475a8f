/*
 * Keeps an in-memory cache of the agreements the user has not yet accepted, built from the API's
 * not-accepted list, and sends acceptance changes through the profile interactor. After an update
 * succeeds, updateAgreements and updateAgreement fetch the not-accepted list again, rebuild the
 * cache with saveNotAcceptedAgreements and signal the dashboard through dataChanged. Query methods
 * such as userHasNotAcceptedAgreements and getMarketingAgreementsAccepted read only this cache, so
 * they reflect the last saved response until clearData empties it. One listener can be registered,
 * and it is dropped after it has been notified once.
 */
package com.mibemex.mobile.data.repository

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.AcceptedDto
import com.mibemex.mobile.data.api.model.AgreementContentItemDto
import com.mibemex.mobile.data.api.request.UpdateAgreementsRequestDto
import com.mibemex.mobile.data.api.response.NotAcceptedAgreementDto
import com.mibemex.mobile.data.api.utils.createLiveData
import com.mibemex.mobile.domain.interactor.account.UpdateProfileInteractor
import com.mibemex.mobile.presentation.screen.dashboard.DashboardState
import com.mibemex.mobile.presentation.screen.dashboard.not_accepted_agreements.AgreementsListener

class AgreementsRepository(
    private val updateProfileInteractor: UpdateProfileInteractor,
    private val api: Api,
    private val dashboardState: DashboardState,
) {
    /**
     * Flattened content items from every not-accepted group, with equal items stored once; each
     * item's agreementKey is overwritten with its group's type when that type is non-null.
     */
    val notAcceptedAgreements = mutableListOf<AgreementContentItemDto>()
    /**
     * Keyed by group type and filled in saveNotAcceptedAgreements; in this class it is read only
     * for logging.
     */
    private val agreements = mutableMapOf<String, AcceptedDto>()
    /**
     * Set by saveNotAcceptedAgreements: true when the response is null or empty, or when no group
     * has type MARKETING_PHONE, MARKETING_EMAIL or TRADE.
     */
    var tradeAndMarketingAgreementsAccepted = false
    private var agreementsListener: AgreementsListener? = null

    companion object {
        private const val TAG = "n7.AgreementsRepo"

        private const val AGREEMENT_KEY_MARKETING_EMAIL = "MARKETING_EMAIL"
        private const val AGREEMENT_KEY_MARKETING_PHONE = "MARKETING_PHONE"
        private const val AGREEMENT_KEY_MARKETING = "MARKETING"

        private const val AGREEMENT_KEY_TRADE = "TRADE"
        const val AGREEMENT_KEY_SUFFIX = "_AGREEMENT"

        const val COVID_AGREEMENT_KEY = "COVID_1"
    }

    fun getNotAcceptedAgreements() = api.getNotAcceptedAgreements().createLiveData()

    /**
     * Reads the cached items, so it returns true until an item keyed MARKETING_PHONE or
     * MARKETING_EMAIL is saved; the plain MARKETING key is not checked.
     */
    fun getMarketingAgreementsAccepted(): Boolean =
        notAcceptedAgreements.firstOrNull { it.agreementKey == AGREEMENT_KEY_MARKETING_PHONE || it.agreementKey == AGREEMENT_KEY_MARKETING_EMAIL } == null

    fun saveNotAcceptedAgreements(notAcceptedAgreements: List<NotAcceptedAgreementDto>?) {
        // Both caches are cleared first, so a null list leaves the repository reporting no pending
        // agreements.
        this.notAcceptedAgreements.clear()
        this.agreements.clear()
        notAcceptedAgreements?.forEach { notAccepted ->
            notAccepted.content?.content?.forEach { agreement ->
                if (!this.notAcceptedAgreements.contains(agreement)) {
                    notAccepted.type?.let {
                        agreement.agreementKey = it
                        this.agreements[it] = AcceptedDto()
                    }
                    this.notAcceptedAgreements.add(agreement)
                }
            }
        }

        // Checks group types, not item keys: types [COVID_1] give true, while [COVID_1, TRADE]
        // give false.
        tradeAndMarketingAgreementsAccepted = notAcceptedAgreements.isNullOrEmpty() || notAcceptedAgreements.firstOrNull { it.type == AGREEMENT_KEY_MARKETING_PHONE || it.type == AGREEMENT_KEY_MARKETING_EMAIL || it.type == AGREEMENT_KEY_TRADE } == null
        agreements.entries.forEach { Log.d("agreements_test", "${it.key} - ${it.value}") }
        notAcceptedAgreements?.forEach { Log.d("agreements_test", "${it.type} not accepted") }
    }

    fun userHasNotAcceptedAgreements() = notAcceptedAgreements.isNotEmpty()

    fun getCovidAgreementsContent() = notAcceptedAgreements.filter { it.agreementKey == COVID_AGREEMENT_KEY }

    fun updateAgreements(version: Int, agreements: List<AgreementContentItemDto>): LiveData<Resource<Void>> {
        val agreementsMap = agreements.getAgreementsMap()
        val dto = UpdateAgreementsRequestDto(version, agreementsMap)
        val responseLiveData = updateProfileInteractor.updateAgreements(dto)
        val resultLiveData = MediatorLiveData<Resource<Void>>()
        // The refresh source is added only inside this callback, so the list is fetched again only
        // after the update reports no error; on error, the refresh is skipped.
        resultLiveData.addSource(responseLiveData) {
            if (it.error != null) {
                Log.e(TAG, "Updating agreements error: ${it.error}")
                resultLiveData.postValue(Resource(null, it.error))
            } else {
                resultLiveData.addSource(getNotAcceptedAgreements()) { responseAgreements ->
                    if (responseAgreements.error != null) {
                        Log.e(TAG, "Cannot get not accepted agreements: ${responseAgreements.error}")
                    }
                    // Runs even when the refresh failed; if data is null, the cache is left empty.
                    saveNotAcceptedAgreements(responseAgreements.data)
                    dashboardState.dataChanged.value = Unit
                    // The posted result carries only the refresh error, because update errors were
                    // already handled above.
                    resultLiveData.postValue(Resource(null, responseAgreements.error))
                }
            }
        }
        return resultLiveData
    }

    // Keys ending with the agreement suffix are sent without it
    private fun List<AgreementContentItemDto>.getAgreementsMap(): Map<String, AcceptedDto> =
        mutableMapOf<String, AcceptedDto>().also { map ->
            forEach { agreement ->
                agreement.agreementKey?.let { agreementKey ->
                    var key = agreementKey
                    // Keeps the key up to the first occurrence of the suffix: "COVID_1_AGREEMENT"
                    // becomes "COVID_1", and "X_AGREEMENT_AGREEMENT" becomes "X".
                    if (key.endsWith(AGREEMENT_KEY_SUFFIX)) {
                        key = key.substring(0, key.indexOf(AGREEMENT_KEY_SUFFIX))
                    }
                    // A later item whose key, once stripped, matches an earlier one overwrites
                    // that earlier entry.
                    map.put(key, AcceptedDto(agreement.checked))
                }
            }
        }

    /**
     * Sends the single key exactly as given, with no suffix stripping, then follows the same
     * refresh path as updateAgreements.
     */
    fun updateAgreement(version: Int, agreementKey: String, accepted: Boolean): LiveData<Resource<Void>> {
        val resultLiveData = MediatorLiveData<Resource<Void>>()
        val agreementsMap = mutableMapOf(agreementKey to AcceptedDto(accepted))
        val dto = UpdateAgreementsRequestDto(version, agreementsMap)
        val responseLiveData = updateProfileInteractor.updateAgreements(dto)

        resultLiveData.addSource(responseLiveData) {
            if (it.error != null) {
                Log.e(TAG, "Updating agreement error: ${it.error}")
                resultLiveData.postValue(Resource(null, it.error))
            } else {
                resultLiveData.addSource(getNotAcceptedAgreements()) { responseAgreements ->
                    if (responseAgreements.error != null) {
                        Log.e(TAG, "Cannot get not accepted agreements: ${responseAgreements.error}")
                    }
                    saveNotAcceptedAgreements(responseAgreements.data)
                    dashboardState.dataChanged.value = Unit
                    resultLiveData.postValue(Resource(null, responseAgreements.error))
                }
            }
        }
        return resultLiveData
    }

    fun getAgreements(types: List<String>): LiveData<Resource<List<AgreementContentItemDto>>> = updateProfileInteractor.getProfileAgreements(types)

    fun setAgreementsListener(agreementsListener: AgreementsListener?) {
        this.agreementsListener = agreementsListener
    }

    /**
     * Notifies at most once: the listener is cleared after the call, so it must be set again to
     * receive the next change.
     */
    fun notifyAgreementsStatusChanges() {
        agreementsListener?.onMarketingAgreementsStatusChanged()
        agreementsListener = null
    }

    /**
     * Leaves tradeAndMarketingAgreementsAccepted and the listener unchanged.
     */
    fun clearData() {
        notAcceptedAgreements.clear()
        agreements.clear()
    }
}
