/*
 * Formats each class start date for display, skipping classes whose date is null or formats to an
 * empty string, and keeps the classes' order.
 */
package com.mibemex.mobile.presentation.screen.persoanl_training

import android.util.Log
import com.mibemex.mobile.data.entity.ActiveClass
import com.mibemex.mobile.presentation.common.utils.getFormattedDate

fun getCoursesStartDates(activeClasses: List<ActiveClass>): Array<String> {
    // Dates collected before an error are still returned
    val dates = arrayListOf<String>()
    try {
        activeClasses.forEach {
            val date = it.startDate?.let { item -> item.getFormattedDate() }
            if (!date.isNullOrEmpty()) {
                dates.add(date)
            }
        }
    } catch (e: Exception) {
        // Any exception ends the loop and is only logged.
        Log.e("ProductsRepository", e.localizedMessage)
    }
    return dates.toTypedArray()
}
