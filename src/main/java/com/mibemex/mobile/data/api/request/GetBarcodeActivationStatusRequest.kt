/*
 * Request body with one nullable status string, mapped by a generated Moshi adapter.
 */
package com.mibemex.mobile.data.api.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetBarcodeActivationStatusRequest(
    val barcodeActivationStatus: String?
)
