/*
 * Screen test for a new Facebook account: a built access token is passed straight to the login
 * screen's success callback. The app then opens the registration form. The test picks a club,
 * ticks every agreement and creates the account, and the server must hold a member linked to that
 * token with its club and consents.
 */
package com.mibemex.mobile.presentation.screen.registration

import android.widget.TextView
import com.facebook.AccessToken
import com.facebook.login.LoginResult
import com.mibemex.mobile.R
import com.mibemex.mobile.presentation.screen.login.AccessTest
import com.mibemex.mobile.presentation.screen.login.click
import com.mibemex.mobile.presentation.screen.login.rows
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Date

class RegistrationTest : AccessTest() {

    @Test
    fun unknownFacebookAccountCompletesThroughTheRegistrationScreen() {
        // A fresh id makes the token unique, so no existing member is linked to it.
        val fbToken = "fb-token-new-${server.state.newId()}"
        // The expiry date is the largest possible, so the token never counts as expired.
        val token = AccessToken(fbToken, "0", "fb-user-new", listOf("email"), null, null, null, Date(Long.MAX_VALUE), null, null)
        openLogin().onSuccess(LoginResult(token, setOf("email"), emptySet()))

        val form = await<RegistrationFragment>().requireView()
        // The agreements come from the server; ticking can start only once the rows are shown.
        idle(until = { form.rows(R.id.agreements_list).isNotEmpty() })
        form.click(R.id.select_main_club_button)
        pickClub("Mibemex Kraków")
        assertEquals("Mibemex Kraków", form.findViewById<TextView>(R.id.club_name_text_view).text)
        form.rows(R.id.agreements_list).forEach { it.click(R.id.checkbox) }
        // The create button is enabled only after every agreement is ticked.
        idle(until = { form.findViewById<TextView>(R.id.create_account_button).isEnabled })
        form.click(R.id.create_account_button)

        // The server records the social login as "FACEBOOK:" followed by the token.
        idle(until = { server.state.members.any { "FACEBOOK:$fbToken" in it.socialLogins } })
        val member = server.state.members.single { "FACEBOOK:$fbToken" in it.socialLogins }
        // Origin club 3 is the server's id for the club picked on the form.
        assertEquals(3L, member.originClubId)
        assertTrue(member.acceptedAgreements.containsAll(listOf("GYM_RULES", "TRADE", "MARKETING")))
        assertLoggedInAs(member.id)
    }
}
