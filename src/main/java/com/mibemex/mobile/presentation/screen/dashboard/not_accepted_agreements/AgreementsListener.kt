/*
 * Declares one no-argument callback signalling that the marketing agreements status changed.
 */
package com.mibemex.mobile.presentation.screen.dashboard.not_accepted_agreements

interface AgreementsListener {
    fun onMarketingAgreementsStatusChanged()
}
