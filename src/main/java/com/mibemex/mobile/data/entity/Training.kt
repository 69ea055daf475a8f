/*
 * Models a training record in which only version is non-null; the nested TrainingStatus enum pairs
 * ACTIVE with an identical string.
 */
package com.mibemex.mobile.data.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Training (
    val id: Long?,
    val version: Int,
    val memberTrainingId: Long?,
    val memberId: Long?,
    val introductory: Boolean?,
    val trainingStatus: String?,
    val note: String?
) {
    enum class TrainingStatus(val value: String) {
        ACTIVE("ACTIVE")
    }
}
