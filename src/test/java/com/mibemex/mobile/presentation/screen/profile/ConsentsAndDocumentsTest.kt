/*
 * Screen tests for the profile's consents and documents screens, run against the stub server's
 * state with a fresh member for each test. The consents test unticks the trade consent, saves, and
 * then waits until two things are true: the server has dropped it, and the consents screen has
 * closed back to the profile. The invoices test puts 18 invoices on the server and checks that the
 * documents screen lists them all in order. It then downloads the first one and reads the PDF file
 * that lands in the app's external Downloads directory.
 */
package com.mibemex.mobile.presentation.screen.profile

import android.Manifest
import android.os.Environment
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.R
import com.mibemex.mobile.presentation.screen.dashboard.allViews
import com.mibemex.mobile.presentation.screen.profile.agreements.ProfileAgreementsFragment
import com.mibemex.mobile.presentation.screen.profile.document.ProfileDocumentsFragment
import com.mibemex.mobile.stubs.server.Invoice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File

class ConsentsAndDocumentsTest : ProfileScreens() {

    @Test
    fun aConsentWithdrawnOnTheScreenIsWithdrawnOnTheServer() {
        val member = newMember()
        val activity = openProfile(member)
        // The dictionary holds pairs; `single()` requires exactly one trade-agreement entry, and
        // its second element is the label text shown on screen.
        val trade = server.state.dictionaries["TRADE_AGREEMENT"]!!.single().second
        val consents = activity.fromProfile(R.id.agreements_button, ProfileAgreementsFragment::class) {
            it.requireView().findViewById<View>(R.id.agreements_list).textsOf(R.id.label).contains(trade)
        }.requireView()
        // `newMember` copies member 1's consents, so TRADE starts accepted and the test can
        // withdraw it.
        assertTrue("TRADE" in member.acceptedAgreements)

        val row = consents.findViewById<View>(R.id.agreements_list).allViews()
            .first { it.id == R.id.item_container && it.textsOf(R.id.label) == listOf(trade) }
        row.findViewById<View>(R.id.checkbox).performClick()
        // Posted main-thread work runs here, so the checkbox change has settled before saving.
        ShadowLooper.idleMainLooper()
        consents.findViewById<View>(R.id.save_button).performClick()
        // Both parts are needed: the server change, and the agreements fragment gone, which shows
        // the save finished and the screen closed.
        idle(until = { "TRADE" !in member.acceptedAgreements && activity.supportFragmentManager.fragments.none { it is ProfileAgreementsFragment } })
        assertFalse("TRADE" in member.acceptedAgreements)
        // Only the unticked consent is withdrawn; the other consents stay accepted.
        assertTrue("MARKETING_EMAIL" in member.acceptedAgreements)
        activity.await(ProfileFragment::class)
    }

    @Test
    fun invoicesArePagedAndOneDownloadsToAFile() {
        val member = newMember()
        val today = server.state.today()
        // Invoice n is dated n months back, so invoice 1 is the newest and invoice 18 the oldest.
        val invoices = (1..18L).map { n ->
            Invoice(server.state.newId(), member.id, "FV/${member.id}/$n", today.minusMonths(n), null, 80.49, 99.0, "VAT", "MEMBER_PASS", "Club Centrum")
        }
        server.state.invoices += invoices
        val activity = openProfile(member)
        val documents = activity.fromProfile(R.id.documents_button, ProfileDocumentsFragment::class) {
            // The wait ends only when all 18 rows are shown, which needs every page of the list to
            // be loaded.
            it.requireView().findViewById<View>(R.id.invoices).textsOf(R.id.name).size == invoices.size
        }.requireView()
        // The expected order is creation order, that is newest first by date.
        assertEquals(invoices.map { it.number }, documents.findViewById<View>(R.id.invoices).textsOf(R.id.name))

        // The storage permission is granted before the download, since the download writes to
        // external storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val list = documents.findViewById<RecyclerView>(R.id.invoices)
        // The first laid-out download button belongs to the first row, invoice 1.
        list.allViews().first { it.id == R.id.download_button }.performClick()
        // The file name is the invoice number with its slashes replaced by underscores; for member
        // 7, "FV/7/1" becomes "FV_7_1.pdf".
        val file = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "FV_${member.id}_1.pdf")
        // The wait needs a non-empty file, since the file may exist before its content is written.
        idle(until = { file.exists() && file.length() > 0 })
        // A PDF starts with the "%PDF" header; the next line checks that the invoice number
        // appears in the body.
        assertTrue(file.readText().startsWith("%PDF"))
        assertTrue(file.readText().contains("FV/${member.id}/1"))
    }
}
