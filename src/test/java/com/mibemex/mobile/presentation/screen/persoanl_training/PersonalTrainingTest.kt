/*
 * Checks the personal-training screens against the stub server. It covers the paged trainer list
 * and its filter, a trainer's packages with the chosen package and its start slot reaching the
 * basket, and the member's own trainers in the profile. openTrainers opens the shop entry and
 * returns a lambda that re-reads the texts shown by the trainer list on every call. The tests poll
 * it with waitFor while pages load and filters apply. The first test adds trainers to the shared
 * server state and removes them in finally, so the other tests see the original list.
 */
package com.mibemex.mobile.presentation.screen.persoanl_training

import android.view.View
import android.widget.Button
import android.widget.NumberPicker
import com.mibemex.mobile.R
import com.mibemex.mobile.data.repository.ProductsRepository
import com.mibemex.mobile.presentation.common.base.ViewRouter
import com.mibemex.mobile.presentation.screen.basket.PurchasesConfirmationFragment
import com.mibemex.mobile.presentation.screen.dashboard.DashboardActivity
import com.mibemex.mobile.presentation.screen.persoanl_training.details.PersonalTrainerDetailsFragment
import com.mibemex.mobile.presentation.screen.persoanl_training.training_filters.TrainingFiltersFragment
import com.mibemex.mobile.presentation.screen.profile.instructor.ProfileInstructorFragment
import com.mibemex.mobile.presentation.screen.schedule.ScreenTest
import com.mibemex.mobile.presentation.screen.schedule.clickInRow
import com.mibemex.mobile.presentation.screen.schedule.clickText
import com.mibemex.mobile.presentation.screen.schedule.shown
import com.mibemex.mobile.presentation.screen.schedule.texts
import com.mibemex.mobile.stubs.server.Trainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class PersonalTrainingTest : ScreenTest() {

    /** From the shop's personal-training entry to the trainer list. */
    private fun DashboardActivity.openTrainers(): () -> List<String> {
        // The same string is used both to open the shop and to tap the entry.
        val entry = getString(R.string.layout3_personal_training)
        openShop(entry).clickText(entry)
        // A reader rather than a snapshot: it returns an empty list while no
        // PersonalTrainingFragment is shown.
        val list = { shown<PersonalTrainingFragment>()?.view?.texts().orEmpty() }
        waitFor { "Anna Nowak" in list() }
        return list
    }

    @Test
    fun theTrainerListPagesAndASpecializationFilterNarrowsIt() {
        // Thirty-five extra trainers with ids 901 to 935, all built with the same arguments except
        // their names. Saving the filter below must leave none of them listed.
        val extra = (1..35L).map { Trainer(900 + it, "Extra", "Trainer$it", 1, "", "", listOf(21), emptyList()) }
        // Changed while holding server.state's monitor, the same lock the removal in finally
        // takes.
        synchronized(server.state) { server.state.trainers += extra }
        try {
            val activity = memberDashboard()
            val list = activity.openTrainers()
            // The last ones come with a later page, asked for when the list is scrolled to its end.
            waitFor { "Extra Trainer35" in list() }

            activity.shown<PersonalTrainingFragment>()!!.requireView().findViewById<View>(R.id.filters_icon).performClick()
            waitFor { activity.shown<TrainingFiltersFragment>()?.view?.texts()?.contains("Rehabilitation") == true }
            val filters = activity.shown<TrainingFiltersFragment>()!!.requireView()
            filters.clickInRow("Weight loss", R.id.item_container)
            // Tapping both rows selects the two specializations; saving must close the filters
            // screen.
            filters.clickInRow("Rehabilitation", R.id.item_container)
            filters.findViewById<View>(R.id.save_filters_button).performClick()
            waitFor {
                // The filtered list must keep both seeded trainers and drop every name starting
                // with "Extra".
                activity.shown<TrainingFiltersFragment>() == null && list().containsAll(listOf("Anna Nowak", "Piotr Kowalski")) &&
                    list().none { it.startsWith("Extra") }
            }
        } finally {
            synchronized(server.state) { server.state.trainers -= extra }
        }
    }

    @Test
    fun aTrainersPackagesComeFromTheServerAndTheChosenOneWithItsStartDateGoesIntoTheBasket() {
        val activity = memberDashboard()
        activity.openTrainers()
        activity.shown<PersonalTrainingFragment>()!!.requireView().clickText("Anna Nowak")
        val details = { activity.shown<PersonalTrainerDetailsFragment>()?.view }
        waitFor { details()?.texts()?.contains("Anna Nowak - 8 trainings") == true }
        // Package rows are picked out by the " - " separator and the "trainings" ending. They are
        // then compared, ignoring order, with the names of trainer 11's products.
        val packages = details()!!.texts().filter { it.contains(" - ") && it.endsWith("trainings") }
        assertEquals(server.state.products.filter { it.trainerId == 11L }.map { it.name }.sorted(), packages.sorted())

        details()!!.clickInRow("Anna Nowak - 8 trainings", R.id.select_button)
        waitFor { ShadowDialog.getLatestDialog() is PackagePurchaseConfirmationDialog }
        val confirmation = ShadowDialog.getLatestDialog()
        confirmation.findViewById<View>(R.id.training_start_time_button).performClick()
        // The start time button opens a second dialog, so the latest dialog is now the date
        // picker.
        val dates = ShadowDialog.getLatestDialog() as TrainingStartDateSelectionDialog
        val picker = dates.findViewById<NumberPicker>(R.id.training_start_time_picker)
        // Value 2 selects the third displayed entry; displayedValues[2] is that label, and the
        // confirmation button must then show it.
        picker.value = 2
        dates.findViewById<View>(R.id.ok_button).performClick()
        val chosen = picker.displayedValues[2]
        assertEquals(chosen, confirmation.findViewById<Button>(R.id.training_start_time_button).text.toString())
        confirmation.findViewById<View>(R.id.next_button).performClick()

        waitFor { activity.shown<PurchasesConfirmationFragment>()?.view?.texts()?.contains("Anna Nowak - 8 trainings") == true }
        // The third of the trainer's coming slots the server listed is the start the package keeps.
        val third = server.state.appointments.filter { it.trainerId == 11L && it.start.isAfter(server.state.now()) }.sortedBy { it.start }[2]
        // The chosen package must be general product 402 with that slot's id, e.g. future slots at
        // 10:00, 12:00 and 14:00 give the 14:00 one.
        val chosenPackage = get<ProductsRepository>().getSelectedTrainingPackages()!!.single()
        assertEquals(402L, chosenPackage.generalProductId)
        assertEquals(third.id, chosenPackage.selectedAppointmentId)
    }

    @Test
    fun myTrainersListsTheTrainersOfTheMembersPackagesAndLeadsToTheirPackages() {
        val activity = memberDashboard()
        // The router opens the profile's trainers screen directly; it must list only trainers from
        // the member's packages.
        get<ViewRouter>().navigateToProfileInstructorScreen()
        val mine = { activity.shown<ProfileInstructorFragment>()?.view?.texts().orEmpty() }
        waitFor { "Anna Nowak" in mine() }
        assertFalse("Piotr Kowalski" in mine())

        // The row's purchase button must lead to that trainer's details, which list a 4-training
        // package.
        activity.shown<ProfileInstructorFragment>()!!.requireView().clickInRow("Anna Nowak", R.id.purchase_training_button)
        waitFor { activity.shown<PersonalTrainerDetailsFragment>()?.view?.texts()?.contains("Anna Nowak - 4 trainings") == true }
    }
}
