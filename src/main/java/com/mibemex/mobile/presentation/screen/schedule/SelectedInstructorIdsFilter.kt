/*
 * Returns the ids of the selected instructors and drops any null id, so the !! cannot fail; a null
 * instructors list yields null.
 */
package com.mibemex.mobile.presentation.screen.schedule

import com.mibemex.mobile.data.entity.SelectedClassesFilters

internal object SelectedInstructorIdsFilter : (SelectedClassesFilters) -> List<Long>? {

    override operator fun invoke(filters: SelectedClassesFilters) = filters.instructors
        ?.filter {
            it.selected && (it.instructor.id != null)
        }
        ?.map {
            it.instructor.id!!
        }

}
