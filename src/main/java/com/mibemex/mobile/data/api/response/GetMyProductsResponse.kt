/*
 * Wraps a required, non-null list of product DTOs from the content field.
 */
package com.mibemex.mobile.data.api.response

import com.mibemex.mobile.data.api.model.ProductDto
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetMyProductsResponse(
    val content: List<ProductDto>
)
