/*
 * Mutable set of optional filter criteria; a null field leaves that criterion unset, and
 * enrollStatuses holds plain strings rather than EnrollStatus values.
 */
package com.mibemex.mobile.data.entity

import com.mibemex.mobile.data.api.model.course.InstructorDtoNewApi

data class Filters(
    var groupClassesSelected: Boolean? = null,
    var club: Club? = null,
    var enrollStatuses: Set<String>? = null,
    var classCategoryIds: List<Long>? = null,
    var instructors:List<InstructorDtoNewApi>? = null) {

    enum class EnrollStatus {
        SUBSTITUTED,
        NOT_ATTENDED
    }
}
