/*
 * Checks logging in through the form, with a Facebook token, and through a provider's web
 * redirect. Each path ends either with a session for member 1 and the dashboard, or with no stored
 * session. The form helper fills the fields and taps the button. providerRedirects copies the
 * state parameter from the URL the WebView loaded into the redirect, unless a different one is
 * passed in.
 */
package com.mibemex.mobile.presentation.screen.login

import android.net.Uri
import android.view.View
import android.webkit.WebView
import com.facebook.AccessToken
import com.facebook.login.LoginResult
import com.mibemex.mobile.R
import com.mibemex.mobile.presentation.screen.dashboard.DashboardFragment
import com.mibemex.mobile.presentation.screen.login.external_app_login.ExternalAppLoginFragment
import com.mibemex.mobile.presentation.screen.login.login.LoginFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Date

class LoginTest : AccessTest() {

    /** Fills the log-in form and taps its button; gives the form. */
    private fun submit(email: String, password: String, form: View = openLogin().requireView()): View = form.apply {
        // The fields are filled before the button is tapped, because the tap reads whatever they
        // hold at that moment.
        type(R.id.login, email)
        type(R.id.password, password)
        click(R.id.login_btn)
    }

    @Test
    fun rightPasswordStoresTheSessionAndOpensTheDashboard() {
        submit(MEMBER_EMAIL, MEMBER_PASSWORD)
        assertLoggedInAs(1)
    }

    @Test
    fun wrongPasswordShowsTheServersRefusalAndStoresNothing() {
        val view = submit(MEMBER_EMAIL, "wrong-password")
        idle(until = { view.errorOf(R.id.password) != null })
        assertEquals(app.getString(R.string.incorrect_login_or_password), view.errorOf(R.id.password))
        assertNull(userSession.authData)
        assertNull(screen.shown<DashboardFragment>())
    }

    @Test
    fun malformedEmailIsRefusedBeforeAnyCall() {
        val form = openLogin().requireView()
        // Lets the guest menu's own calls finish, so the count taken next only changes if the
        // login itself calls the server.
        idle(timeoutMs = 300) // the guest menu's own calls end
        val served = server.requestCount
        val view = submit("member.example.com", MEMBER_PASSWORD, form)
        idle(timeoutMs = 300)
        assertEquals(app.getString(R.string.login_email_form_incorrect), view.errorOf(R.id.login))
        // An unchanged request count shows the malformed email was refused on the device.
        assertEquals(served, server.requestCount)
        assertNull(userSession.authData)
    }

    @Test
    fun facebookTokenOfALinkedAccountLogsIn() {
        // An expiry of Date(Long.MAX_VALUE) keeps the token from counting as expired.
        val token = AccessToken("fb-token-member", "0", "fb-user-1", listOf("email"), null, null, null, Date(Long.MAX_VALUE), null, null)
        // The result is passed straight to the fragment's callback, without going through the
        // Facebook SDK's own flow.
        openLogin().onSuccess(LoginResult(token, setOf("email"), emptySet()))
        assertLoggedInAs(1)
    }

    /** The provider's page, in its WebView, ends on the app's redirect address with [query] and the state it was sent, unless [state] is given. */
    private fun providerRedirects(query: String, state: String? = null) {
        openLogin().requireView().click(R.id.google_login_btn)
        val webView = await<ExternalAppLoginFragment>().requireView().findViewById<WebView>(R.id.web_view)
        // The state the app put in the provider URL. Echoing it back in the redirect makes the
        // redirect look like one this login started.
        val sent = Uri.parse(shadowOf(webView).lastLoadedUrl).getQueryParameter("state")
        // Calling onPageFinished with the redirect address mimics the provider's page ending
        // there.
        shadowOf(webView).webViewClient.onPageFinished(webView,
            "https://app.example/login_successful?state=${Uri.encode(state ?: sent)}&$query")
    }

    @Test
    fun providerRedirectWithTheCodeLogsIn() {
        providerRedirects("code=google-code-member")
        assertLoggedInAs(1)
    }

    @Test
    fun aRedirectThatThisLoginDidNotStartIsRefused() {
        // A state that differs from the one that was sent must be refused, with no session stored.
        providerRedirects("code=google-code-member", state = "{st=state123abc,ds=123456789}")
        idle(until = { screen.shown<ExternalAppLoginFragment>() == null })
        assertEquals(app.getString(R.string.data_reading_error), ShadowToast.getTextOfLatestToast())
        assertNull(userSession.authData)
    }

    @Test
    fun providerRedirectWithoutACodeReportsItAndGoesBackToTheForm() {
        providerRedirects("error=access_denied")
        idle(until = { screen.shown<ExternalAppLoginFragment>() == null })
        assertEquals(app.getString(R.string.data_reading_error), ShadowToast.getTextOfLatestToast())
        assertNotNull(screen.shown<LoginFragment>())
        assertNull(userSession.authData)
    }
}
