package com.mibemex.mobile.data.utils

/**
 * Extract sort parameters to string
 *
 * @param sortParameterValues Array of sort parameters
 *
 * @return sorting criteria as string
 */
fun getSortingCriteria(sortParameterValues: Array<SortParameterValue>): String? {
    // Stays null for an empty array, so callers get no criteria rather than an empty string.
    var sortingCriteriaString: String? = null
    if (sortParameterValues.isNotEmpty()) {
        sortingCriteriaString = ""
        for ((j, sortParameterValue) in sortParameterValues.withIndex()) {
            sortingCriteriaString += sortParameterValue.field + "(" + sortParameterValue.order + ")"
            // Entries are joined by newlines with none trailing: ("name","a"), ("age","d") gives
            // "name(a)\nage(d)".
            if (j < (sortParameterValues.size - 1)) {
                sortingCriteriaString += "\n"
            }
        }
    }
    return sortingCriteriaString
}
