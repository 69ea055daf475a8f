/*
 * Returns the ids of the selected categories, or null when the categories list itself is null.
 */
package com.mibemex.mobile.presentation.screen.schedule

import android.util.Log

import com.mibemex.mobile.data.entity.SelectedClassesFilters

internal object SelectedCategoryIdsFilter : (SelectedClassesFilters) -> List<Long>? {
    override operator fun invoke(filters: SelectedClassesFilters) = filters.categories
        ?.filter {
            // Because of short-circuiting, only selected categories with a null id are logged.
            // Those categories are dropped, so the !! below cannot fail.
            it.selected && (it.category.id != null).also { isAvailable ->
                if (!isAvailable) {
                    Log.w(
                        "n7.ScheduleVM",
                        "Cannot create category filterAvailable for category with null id. CategoryName ${it.category.name}"
                    )
                }
            }
        }
        ?.map {
            it.category.id!!
        }
}
