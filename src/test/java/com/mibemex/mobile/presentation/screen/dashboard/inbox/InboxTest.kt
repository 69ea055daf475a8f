/*
 * Checks the inbox tab against the stub server's messages for member 1: paging through all of
 * them, surviving a rebuilt activity, and opening one message. The member's fetched-item marker
 * and the inbox list are saved when the test object is created and restored after each test.
 * Opening a message should mark it read, and a link inside it should open in a browser with a
 * single-use token.
 */
package com.mibemex.mobile.presentation.screen.dashboard.inbox

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.R
import com.mibemex.mobile.presentation.screen.dashboard.inbox.inbox_details.InboxDetailsFragment
import com.mibemex.mobile.presentation.screen.login.AccessTest
import com.mibemex.mobile.presentation.screen.login.tapTab
import com.mibemex.mobile.presentation.screen.login.rows
import com.mibemex.mobile.stubs.server.InboxItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class InboxTest : AccessTest() {

    private val maria get() = server.state.member(1)!!
    /**
     * Taken when the test instance is built, so each test's snapshot shows the state before that
     * test changed it.
     */
    private val seenBefore = maria.lastFetchedInboxItemId
    private val itemsBefore = server.state.inbox.toList()

    @After
    fun restoreInbox() {
        maria.lastFetchedInboxItemId = seenBefore
        // retainAll drops any message the test added while keeping the original ones.
        server.state.inbox.retainAll(itemsBefore)
    }

    private fun View.title() = findViewById<TextView>(R.id.title_text_view)?.text?.toString()

    private fun openInbox(): RecyclerView {
        openAsReturningMember().tapTab(R.string.navigation_inbox)
        return await<InboxItemsFragment>().requireView().findViewById(R.id.inbox_items_list)
    }

    @Test
    fun inboxPagesThroughTheMembersItemsAndMarksThemFetched() {
        // Reset to 0 so that every message counts as new for this run.
        maria.lastFetchedInboxItemId = 0
        val list = openInbox()
        // Counts what the paged list has loaded, not what the adapter shows on screen.
        val loaded = { (list.adapter as PagedListAdapter<*, *>).currentList?.size ?: 0 }
        val expected = server.state.inboxOf(1).sortedByDescending { it.creationTime }.map { it.title }
        // Each poll lays out the list and scrolls to its end, so the paged adapter has reason to
        // load the next page until all messages are in.
        idle(until = {
            list.rows()
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            loaded() == expected.size
        })
        assertEquals(expected.size, loaded())
        // The last row that has a title must be the oldest message. Rows without a title view are
        // skipped.
        assertEquals(expected.last(), list.rows().last { it.title() != null }.title())
        list.scrollToPosition(0)
        assertEquals(expected.first(), list.rows().first().title())
        // After paging, the member's fetched-item marker is the highest id among their messages.
        assertEquals(server.state.inboxOf(1).maxOf { it.id }, maria.lastFetchedInboxItemId)
    }

    @Test
    fun theInboxIsShownAgainWhenTheScreenIsRebuilt() {
        openInbox()
        // recreate() replaces the activity instance, so screen is pointed at the new one before
        // await looks for the fragment.
        controller.recreate()
        screen = controller.get()
        await<InboxItemsFragment>()
    }

    @Test
    fun openedItemIsMarkedReadAndItsSessionLinkOpensWithASingleUseToken() {
        val link = "https://members.portal.example/account"
        // One minute after the newest message, so the new item sorts first in the list.
        val newest = server.state.inboxOf(1).maxOf { it.creationTime }.plusMinutes(1)
        val item = InboxItem(server.state.newId(), 1, newest, "SYSTEM", "UNREAD", "Your account",
            "See your account online.", "<p><a href=\"$link\">Open</a></p>", "News")
        server.state.inbox += item
        // the phone has a browser
        val browser = ComponentName("org.example.browser", "org.example.browser.Main")
        // Registers an activity for https ACTION_VIEW intents, so the link has an activity to
        // resolve to.
        shadowOf(app.packageManager).apply {
            addActivityIfNotPresent(browser)
            addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") })
        }

        val list = openInbox()
        idle(until = { list.rows().firstOrNull()?.title() == item.title })
        list.rows().first().performClick()
        val details = await<InboxDetailsFragment>().requireView()
        idle(until = { item.status == "READ" && details.title() == item.title })
        assertEquals("READ", item.status)
        assertEquals(item.title, details.title())

        val content = details.findViewById<WebView>(R.id.web_view)
        assertTrue(shadowOf(content).lastLoadDataWithBaseURL.data.contains(link))
        // The WebView's client is called directly with a tap-like request, since Robolectric does
        // not follow links.
        shadowOf(content).webViewClient.shouldOverrideUrlLoading(content, tap(link))
        idle(until = { shadowOf(screen).peekNextStartedActivity()?.action == Intent.ACTION_VIEW })
        val opened = shadowOf(screen).nextStartedActivity.data!!
        assertEquals(link, opened.toString().substringBefore('?'))
        assertEquals(1L, server.state.singleUseTokens[opened.getQueryParameter("sessionId")])
    }

    /** What the WebView hands its client when the user taps a link. */
    private fun tap(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }
}
