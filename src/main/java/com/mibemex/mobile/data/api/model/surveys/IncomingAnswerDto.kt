/*
 * Holds one answer option as read from JSON, with every field nullable and the class
 * Java-serializable.
 */
package com.mibemex.mobile.data.api.model.surveys

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class IncomingAnswerDto (
    val id: Long?,
    val open: Boolean?,
    val description: String?,
    val maxPoints: Int?,
    val minPoints: Int?

): Serializable
