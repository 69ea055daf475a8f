/*
 * Retrofit endpoints under the current user's path: fetching a token for building a QR code,
 * registering a device id and reading barcode activation status.
 */
package com.mibemex.mobile.data.api

import com.mibemex.mobile.data.api.request.GetBarcodeActivationStatusRequest
import com.mibemex.mobile.data.api.request.RegisterDeviceIdRequest
import com.mibemex.mobile.data.api.response.GetTokenToGenerateQrCodeResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ClubEntranceApi {

    /**
     * Retrofit omits the query parameter when mobileDeviceId is null.
     */
    @GET("me/access/permit")
    fun getTokenToGenerateQrCode(
        @Query("mobileDeviceId")
        mobileDeviceId: String?
    ): Call<GetTokenToGenerateQrCodeResponse>

    /**
     * The Void response type means success carries no body.
     */
    @POST("me/device")
    fun registerDeviceId(
        @Body
        registerDeviceIdRequest: RegisterDeviceIdRequest
    ): Call<Void>

    @GET("me/barcode")
    fun getBarcodeActivationStatus(): Call<GetBarcodeActivationStatusRequest>
}
