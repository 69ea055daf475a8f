/*
 * Consent screen contract: store policy acceptance, report unaccepted agreements.
 */
package com.mibemex.mobile.presentation.screen.dashboard.consents_info

interface ConsentsInfoViewModel {
    fun setPrivacyPolicyAcceptance(accepted: Boolean)
    fun hasNotAcceptedAgreements(): Boolean
}
