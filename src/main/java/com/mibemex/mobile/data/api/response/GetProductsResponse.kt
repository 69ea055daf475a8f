/*
 * Wraps a required list of product entities from the content field.
 */
package com.mibemex.mobile.data.api.response

import com.mibemex.mobile.data.entity.product.Product
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetProductsResponse(
    val content: List<Product>
)
