/*
 * Opens a new member's profile, goes to the club list, picks club 1 by its name and checks the
 * club details screen against the stub server's data. The toolbar title must be the club name and
 * the address must end with the club's city. The trainer rows must equal that club's trainers from
 * the server, in the same order. fromProfile and activity.await each hand back the fragment once
 * their predicate holds, and the view is taken from it.
 */
package com.mibemex.mobile.presentation.screen.club

import android.view.View
import androidx.appcompat.widget.Toolbar
import com.mibemex.mobile.R
import com.mibemex.mobile.presentation.screen.dashboard.clickText
import com.mibemex.mobile.presentation.screen.passes.main_club_selection.MainClubSelectionFragment
import com.mibemex.mobile.presentation.screen.profile.ProfileScreens
import com.mibemex.mobile.presentation.screen.profile.text
import com.mibemex.mobile.presentation.screen.profile.textsOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ClubDetailsTest : ProfileScreens() {

    @Test
    fun aClubPickedFromTheProfileShowsItsAddressAndTrainers() {
        val activity = openProfile(newMember())
        val club = server.state.club(1)!!
        activity.fromProfile(R.id.clubs_button, MainClubSelectionFragment::class) {
            it.requireView().findViewById<View>(R.id.clubs_recycler_view).textsOf(R.id.club_name_text_view).contains(club.name)
        }.requireView().findViewById<View>(R.id.clubs_recycler_view).clickText(club.name)

        // Each trainer is expected as name and surname on two lines, which is how a personName row
        // must read. The server's order must match the row order, because the lists are compared
        // with assertEquals.
        val trainers = server.state.trainers.filter { it.clubId == club.id }.map { "${it.name}\n${it.surname}" }
        // The wait ends only when as many rows are shown as there are expected trainers, so the
        // list comparison below sees a filled list. With no trainers for the club it ends at zero
        // rows.
        val details = activity.await(ClubDetailsFragment::class) {
            it.requireView().findViewById<View>(R.id.trainersRecycler).textsOf(R.id.personName).size == trainers.size
        }.requireView()
        assertEquals(club.name, details.findViewById<Toolbar>(R.id.toolbar).title)
        assertTrue(details.text(R.id.addressText).endsWith(club.city))
        assertEquals(trainers, details.findViewById<View>(R.id.trainersRecycler).textsOf(R.id.personName))
        assertTrue(details.findViewById<View>(R.id.trainersContainer).isShown)
    }
}
