/*
 * Backs the consent screen with two injected sources. Acceptance is written straight into
 * preferences. The unaccepted check is true whenever the repository's `notAcceptedAgreements` is
 * non-empty, and no state is kept here.
 */
package com.mibemex.mobile.presentation.screen.dashboard.consents_info

import androidx.lifecycle.ViewModel
import com.mibemex.mobile.data.preferences.Preferences
import com.mibemex.mobile.data.repository.AgreementsRepository

class ConsentsInfoViewModelImpl(
    private val agreementsRepository: AgreementsRepository,
    private val prefs: Preferences
) : ViewModel(), ConsentsInfoViewModel {

    override fun setPrivacyPolicyAcceptance(accepted: Boolean) {
        prefs.privacyPolicyAccepted = accepted
    }

    override fun hasNotAcceptedAgreements(): Boolean = agreementsRepository.notAcceptedAgreements.isNotEmpty()
}
