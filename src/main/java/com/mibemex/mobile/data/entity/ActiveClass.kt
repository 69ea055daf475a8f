/*
 * Holds one scheduled class as read from JSON; every field is nullable, so a missing key leaves
 * that field null.
 */
package com.mibemex.mobile.data.entity

import com.squareup.moshi.JsonClass

import org.threeten.bp.LocalDateTime

@JsonClass(generateAdapter = true)
class ActiveClass(
    val id: Long?,
    val version: Int?,
    val startDate: LocalDateTime?,
    val endDate: LocalDateTime?,
    val appointmentType: String?,
    val duration: Long?,
    val trainerId: Long?,
    val training: Training?,
    val allDay: Boolean?,
    val clubId: Long?
)
