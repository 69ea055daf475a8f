/*
 * Checks the consent steps shown at start-up. On a first launch, the privacy policy is asked for
 * first and then the agreements the server does not have. For a returning member, a COVID
 * declaration dialog appears and its answer is recorded on the server. The second test removes
 * that declaration before it runs and puts it back in a finally block.
 */
package com.mibemex.mobile.presentation.screen.dashboard.consents_info

import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.mibemex.mobile.R
import com.mibemex.mobile.data.preferences.Preferences
import com.mibemex.mobile.presentation.screen.dashboard.not_accepted_agreements.NotAcceptedAgreementsFragment
import com.mibemex.mobile.presentation.screen.login.AccessTest
import com.mibemex.mobile.presentation.screen.login.click
import com.mibemex.mobile.presentation.screen.login.rows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class ConsentsTest : AccessTest() {

    @Test
    fun firstLaunchAsksForThePrivacyPolicyThenForTheAgreementsTheServerMisses() {
        // Only logs in and opens the screen, without marking the privacy policy as accepted as
        // openAsReturningMember does, so the consents screen comes first.
        logIn(SECOND_EMAIL, SECOND_PASSWORD)
        open()
        val consents = await<ConsentsInfoFragment>().requireView()
        consents.click(R.id.accept_check_box)
        // Ticking the box stores the acceptance locally, before continue is tapped.
        assertTrue(get<Preferences>().privacyPolicyAccepted)
        consents.click(R.id.continue_button)

        val agreements = await<NotAcceptedAgreementsFragment>().requireView()
        idle(until = { agreements.rows(R.id.agreements_list).isNotEmpty() })
        val labels = agreements.rows(R.id.agreements_list).map { it.findViewById<TextView>(R.id.label).text.toString() }
        val missing = server.state.requiredAgreementTypes.filter { it !in server.state.member(2)!!.acceptedAgreements }
        assertTrue(missing.isNotEmpty())
        // Each missing type's label is looked up in the dictionary under the type name plus
        // _AGREEMENT, taking the second value of its first entry, and it must appear among the
        // rows.
        missing.forEach { type -> assertTrue(type, server.state.dictionaries["${type}_AGREEMENT"]!!.first().second in labels) }
    }

    @Test
    fun covidDeclarationTheServerAsksForIsRecordedWhenDeclared() {
        val jan = server.state.member(2)!!
        // The declaration is removed before the app opens, so the server asks for it.
        jan.acceptedAgreements -= "COVID_1"
        try {
            openAsReturningMember(SECOND_EMAIL, SECOND_PASSWORD)
            idle(until = { ShadowDialog.getLatestDialog()?.isShowing == true })
            (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
            // The positive button sends the declaration, and the test waits until the server state
            // holds it.
            idle(until = { "COVID_1" in jan.acceptedAgreements })
            assertTrue("COVID_1" in jan.acceptedAgreements)
        } finally {
            jan.acceptedAgreements += "COVID_1"
        }
    }
}
