/*
 * Gathers the enrollStatus classes of the selected entries into a set. Entries that share a class
 * add it once, and when nothing is selected the set is empty.
 */
package com.mibemex.mobile.presentation.screen.schedule

import com.mibemex.mobile.data.entity.CommonCourseStatus
import com.mibemex.mobile.data.entity.SelectedFilterClassType

internal class SelectedEnrollStatusesFilter :
    (Set<SelectedFilterClassType<out CommonCourseStatus>>) -> Set<Class<out CommonCourseStatus>> {
    override fun invoke(filters: Set<SelectedFilterClassType<out CommonCourseStatus>>)
            = filters.filter { it.selected }.map { it.enrollStatus }.toSet()
}
