/*
 * Screen tests for registering through a benefit partner, run against the stub server. A partner
 * is added to the server before each test and removed after it. The repository's partner cache is
 * cleared both times so the app refetches. After each test the server's passes are cut back to a
 * snapshot taken when the test object was built. `registerWithThePartner` drives the shared steps:
 * choose the partner, fill the form, pick a club, accept the rules, send. One test registers a new
 * card holder from the menu; the other adds a sport package for a returning member from the
 * profile.
 */
package com.mibemex.mobile.presentation.screen.purchasing_process

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.BenefitPartnerType
import com.mibemex.mobile.data.repository.BenefitPartnersRepository
import com.mibemex.mobile.presentation.screen.login.AccessTest
import com.mibemex.mobile.presentation.screen.login.click
import com.mibemex.mobile.presentation.screen.login.shown
import com.mibemex.mobile.presentation.screen.login.tapTab
import com.mibemex.mobile.presentation.screen.login.type
import com.mibemex.mobile.presentation.screen.profile.ProfileFragment
import com.mibemex.mobile.presentation.screen.purchasing_process.menu.BenefitsBottomSheetFragment
import com.mibemex.mobile.presentation.screen.purchasing_process.menu.MenuFragment
import com.mibemex.mobile.presentation.screen.purchasing_process.registration_via_benefits.RegistrationViaBenefitsFragment
import com.mibemex.mobile.stubs.server.BenefitPartner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test

class BenefitRegistrationTest : AccessTest() {

    // A partner the app knows by name, offered by the server for this test only.
    private val partner = BenefitPartner(server.state.newId(), BenefitPartnerType.OK_SYSTEM.name, 4)
    /**
     * The snapshot is taken when the test object is built, before any test creates passes, so the
     * cleanup can drop the new ones.
     */
    private val passesBefore = server.state.memberPasses.toList()

    @Before
    fun offerThePartner() {
        server.state.benefitPartners += partner
        get<BenefitPartnersRepository>().clearCache() // as on a fresh start
    }

    @After
    fun withdrawThePartner() {
        server.state.benefitPartners -= partner
        // `retainAll` removes every pass not in the snapshot, so passes created by the test do not
        // reach later tests.
        server.state.memberPasses.retainAll(passesBefore)
        get<BenefitPartnersRepository>().clearCache()
    }

    /** In the partners sheet, picks the partner, fills the form with [fill], a club and the rules, and sends it. */
    private fun registerWithThePartner(fill: View.() -> Unit) {
        val sheet = await<BenefitsBottomSheetFragment>().requireView()
        // The partner item becomes visible only once the partners have loaded; the safe call
        // tolerates the view not being there yet.
        idle(until = { sheet.findViewById<View>(R.id.ok_system_item)?.visibility == View.VISIBLE })
        sheet.click(R.id.ok_system_item)
        val form = await<RegistrationViaBenefitsFragment>().requireView()
        form.fill()
        form.click(R.id.select_main_club_layout)
        // Both tests expect origin club 2, the server's id for this club.
        pickClub("Mibemex Mokotów")
        // The rules row is a layout with its own checkbox inside, so the click goes to that inner
        // box.
        form.findViewById<View>(R.id.gym_rules_and_regulation_agreement)!!.findViewById<CheckBox>(R.id.check_box)!!.performClick()
        form.click(R.id.create_account_button)
    }

    @Test
    fun benefitCardHolderRegistersAndTheServerCreatesTheMember() {
        open()
        val menu = await<MenuFragment>().requireView()
        // The register button appears only once the menu knows benefit partners exist.
        idle(until = { menu.findViewById<View>(R.id.register_benefit_packet_button)?.visibility == View.VISIBLE })
        menu.click(R.id.register_benefit_packet_button)
        val email = "card-${partner.id}@example.com"
        registerWithThePartner {
            type(R.id.name_layout, "Ola")
            type(R.id.last_name_layout, "Kartowa")
            type(R.id.email_layout, email)
            type(R.id.email_confirmation_layout, email)
            type(R.id.phone_number_layout, "500100900")
            // The country code goes straight into the phone layout's inner code field, since
            // `type` fills the number part only.
            findViewById<View>(R.id.phone_number_layout)!!.findViewById<EditText>(R.id.phone_code_edit_text)!!.setText("+48")
        }

        // The wait ends only when the server has created a member with this email.
        idle(until = { server.state.memberByEmail(email) != null })
        val member = server.state.memberByEmail(email)!!
        assertEquals(2L, member.originClubId)
        // `single()` also asserts that the new member has exactly one pass, the one tied to the
        // partner.
        assertEquals(partner.id, server.state.passesOf(member.id).single().benefitPartnerId)
        assertLoggedInAs(member.id)
    }

    @Test
    fun memberRegistersASportPackageWhichTheServerAddsToTheirPasses() {
        // The test treats this returning member as server member 2 in the checks below.
        openAsReturningMember(SECOND_EMAIL, SECOND_PASSWORD).tapTab(R.string.navigation_profile)
        await<ProfileFragment>().requireView().click(R.id.register_sport_package_button)
        // The fill step is empty because a returning member's personal details are already known.
        registerWithThePartner { }

        idle(until = { server.state.passesOf(2).any { it.benefitPartnerId == partner.id } })
        assertEquals(2L, server.state.passesOf(2).single { it.benefitPartnerId == partner.id }.originClubId)
        // After sending, the form closes and the profile is shown again.
        idle(until = { screen.shown<RegistrationViaBenefitsFragment>() == null })
        assertNotNull(screen.shown<ProfileFragment>())
    }
}
