/*
 * Wraps a nullable list of trainer DTOs read from the JSON content field.
 */
package com.mibemex.mobile.data.api.response

import com.mibemex.mobile.data.api.model.TrainerDto
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetInstructorsResponse(
    val content: List<TrainerDto>?
)
