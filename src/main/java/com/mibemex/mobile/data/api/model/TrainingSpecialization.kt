/*
 * A specialization record whose instructorId and isChecked can be changed after creation.
 */
package com.mibemex.mobile.data.api.model

data class TrainingSpecialization(
        val id: Long,
        val description: String,
        val active: Boolean,
        var instructorId: Long? = null,
        var isChecked: Boolean = false
)
