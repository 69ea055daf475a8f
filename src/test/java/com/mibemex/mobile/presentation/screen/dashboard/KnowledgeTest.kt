/*
 * Checks the knowledge tab's web page for a member who has given every consent and for one who has
 * not. For the second member, the page stays unloaded until the missing marketing agreements have
 * been ticked and sent from the agreements screen. The server's record is then checked, and
 * afterwards those agreements are removed again so the shared state stays as it was.
 */
package com.mibemex.mobile.presentation.screen.dashboard

import android.view.View
import android.webkit.WebView
import com.mibemex.mobile.R
import com.mibemex.mobile.presentation.screen.dashboard.not_accepted_agreements.NotAcceptedAgreementsFragment
import com.mibemex.mobile.presentation.screen.login.AccessTest
import com.mibemex.mobile.presentation.screen.login.tapTab
import com.mibemex.mobile.presentation.screen.login.click
import com.mibemex.mobile.presentation.screen.login.rows
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class KnowledgeTest : AccessTest() {

    /**
     * This is null while the page's WebView has not loaded any URL.
     */
    private fun loadedPage(page: View) = shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl

    @Test
    fun knowledgeTabLoadsItsPage() {
        openAsReturningMember().tapTab(R.string.navigation_knowledge)
        val page = await<WebViewFragment>().requireView()
        assertEquals("https://knowledge.example/", loadedPage(page))
    }

    @Test
    fun missingMarketingAgreementsAreAcceptedOnTheServerBeforeThePageOpens() {
        val jan = server.state.member(2)!!
        try {
            openAsReturningMember(SECOND_EMAIL, SECOND_PASSWORD).tapTab(R.string.navigation_knowledge)
            val page = await<WebViewFragment>().requireView()
            assertEquals(View.VISIBLE, page.findViewById<View>(R.id.agreements_info_container).visibility)
            // With agreements missing, only the info container is shown and no URL has been loaded
            // yet.
            assertNull(loadedPage(page))
            page.click(R.id.show_agreements_btn)

            val agreements = await<NotAcceptedAgreementsFragment>().requireView()
            idle(until = { agreements.rows(R.id.agreements_list).isNotEmpty() })
            agreements.rows(R.id.agreements_list).forEach { it.click(R.id.checkbox) }
            // A short wait after the checkbox clicks, before continuing.
            idle(timeoutMs = 100)
            agreements.click(R.id.continue_button)

            idle(until = { loadedPage(page) != null })
            assertTrue(jan.acceptedAgreements.containsAll(listOf("MARKETING_PHONE", "MARKETING_EMAIL")))
            assertEquals("https://knowledge.example/", loadedPage(page))
        } finally {
            // The member's agreements are restored so other tests find this member without the
            // marketing consents.
            jan.acceptedAgreements.removeAll(listOf("MARKETING_PHONE", "MARKETING_EMAIL"))
        }
    }
}
