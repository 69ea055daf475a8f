/*
 * Checks that choosing a category on the class filters screen narrows the member's schedule, that
 * the choice is saved in Preferences, and that it still applies after a new dashboard opens the
 * schedule.
 */
package com.mibemex.mobile.presentation.screen.schedule

import android.view.View
import com.mibemex.mobile.R
import com.mibemex.mobile.data.preferences.Preferences
import com.mibemex.mobile.presentation.screen.schedule.class_filters.ClassFiltersFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ClassFiltersTest : ScreenTest() {

    /**
     * Gives true when Yoga and Spinning are still listed and Zumba is gone; both waits use it as
     * the sign that the filter took effect.
     */
    private fun narrowed(texts: List<String>) = texts.containsAll(listOf("Yoga", "Spinning")) && "Zumba" !in texts

    @Test
    fun aCategoryFilterNarrowsTheScheduleAndIsKeptWhenTheScreenStartsAgain() {
        val activity = memberDashboard().apply { openSchedule() }
        // Zumba is listed before filtering, so its later absence shows that the filter did the
        // narrowing.
        assertTrue("Zumba" in activity.scheduleList().texts())

        activity.findViewById<View>(R.id.filters_fab_container).performClick()
        waitFor { activity.shown<ClassFiltersFragment>()?.view?.texts()?.contains("Dance") == true }
        val filters = activity.shown<ClassFiltersFragment>()!!.requireView()
        filters.clickInRow("Dance", R.id.clickableLayer)
        filters.findViewById<View>(R.id.save_filters_button).performClick()
        waitFor { activity.shown<ScheduleFragment>() != null && narrowed(activity.scheduleList().texts()) }

        // The ids are sorted so the check does not depend on the order in which they were stored.
        assertEquals(listOf(2L, 3L), get<Preferences>().getFilters().classCategoryIds?.sorted())

        // A new activity is built after this one finishes, so the last wait shows that the
        // narrowing survives a restart of the screen.
        activity.finish()
        val again = memberDashboard().apply { openSchedule() }
        waitFor { narrowed(again.scheduleList().texts()) }
    }
}
