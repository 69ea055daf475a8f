/*
 * Registers this device with the club entrance API and then fetches the token used to build
 * entrance QR codes. The token, access level, a save timestamp and the password validity duration
 * go into Preferences. Registration must succeed before the token request is made. A refresh
 * reuses the device id stored by that registration. Credit card expiry info from the latest token
 * response is kept only in memory, and the barcode activation status is also copied into
 * preferences.
 */
package com.mibemex.mobile.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.ClubEntranceApi
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.CreditCardExpiresInfoDto
import com.mibemex.mobile.data.api.request.GetBarcodeActivationStatusRequest
import com.mibemex.mobile.data.api.request.GetEntranceStatusResponse
import com.mibemex.mobile.data.api.request.RegisterDeviceIdRequest
import com.mibemex.mobile.data.api.response.GetTokenToGenerateQrCodeResponse
import com.mibemex.mobile.data.api.utils.createLiveData
import com.mibemex.mobile.data.preferences.Preferences
import com.mibemex.mobile.domain.livedata.utils.map
import com.mibemex.mobile.presentation.common.utils.getCurrentTrueTimeInMillis

class ClubEntranceRepository(
    private val api: Api,
    private val clubEntranceApi: ClubEntranceApi,
    private val preferences: Preferences
) {

    /**
     * Null until a token response arrives, and replaced on every response, so an error response
     * with no data resets it to null.
     */
    private var creditCardExpiresInfo: CreditCardExpiresInfoDto? = null

    fun getCreditCardExpiresInfo() = creditCardExpiresInfo

    fun registerDeviceIdAndGetTokenToGenerateQrCode(deviceId: String): LiveData<Resource<Void>> {
        val registerMobileDeviceIdRequest = RegisterDeviceIdRequest(deviceId)
        return clubEntranceApi.registerDeviceId(registerMobileDeviceIdRequest)
                .createLiveData()
                .let { registerDeviceIdResponse ->
                    MediatorLiveData<Resource<Void>>().apply {
                        // The token request is nested in this observer, so it starts only once
                        // registration returns a Resource with no error. A registration error is
                        // posted as is, and the token endpoint is never called.
                        addSource(registerDeviceIdResponse) {
                            if (it.error == null) {
                                // The id is saved before the token request, so that
                                // refreshTokenToGenerateQrCode later asks with the same id.
                                preferences.mobileDeviceId = deviceId

                                clubEntranceApi.getTokenToGenerateQrCode(deviceId)
                                        .createLiveData()
                                        .let { getTokenToGenerateQrCodeStatusResponse ->
                                            addSource(getTokenToGenerateQrCodeStatusResponse) { getTokenToGenerateQrCodeResponse ->
                                                postValue(handleGetTokenToGenerateQrCodeResponse(getTokenToGenerateQrCodeResponse))
                                            }
                                        }
                            } else {
                                postValue(Resource(error = it.error))
                            }
                        }
                    }
                }

    }

    private fun handleGetTokenToGenerateQrCodeResponse(
        getTokenToGenerateQrCodeResponse: Resource<GetTokenToGenerateQrCodeResponse>
    ): Resource<Void> {
        val qrCodeData = getTokenToGenerateQrCodeResponse.data

        // The main token and level are overwritten only when present, so earlier values survive a
        // response that lacks them.
        qrCodeData?.apply {
            accessToken?.let {
                preferences.entranceAccessToken = it
            }
            accessLevel?.let {
                preferences.entranceAccessLevel = it
            }
        }

        // The refreshed copies are always overwritten. For example, an error response with null
        // data keeps entranceAccessToken but sets refreshedEntranceAccessToken to an empty string.
        preferences.refreshedEntranceAccessToken = qrCodeData?.accessToken ?: ""
        preferences.refreshedEntranceAccessLevel = qrCodeData?.accessLevel ?: ""
        preferences.entranceTokensSavingTime = getCurrentTrueTimeInMillis()

        // Falls back to 15 when the response has no duration, including when data is null.
        preferences.entrancePasswordValidityDuration = qrCodeData?.passwordValidityDuration ?: DEFAULT_PASSWORD_VALIDITY_DURATION
        creditCardExpiresInfo = qrCodeData?.creditCardExpiresInfo
        // The payload is dropped and only the error is passed on, so success means a Resource with
        // a null error.
        return Resource(error = getTokenToGenerateQrCodeResponse.error)
    }

    /**
     * Reads preferences.mobileDeviceId, which is written only after a successful registration in
     * registerDeviceIdAndGetTokenToGenerateQrCode.
     */
    fun refreshTokenToGenerateQrCode(): LiveData<Resource<Void>> =
            clubEntranceApi.getTokenToGenerateQrCode(preferences.mobileDeviceId)
                    .createLiveData()
                    .map {
                        handleGetTokenToGenerateQrCodeResponse(it)
                    }

    fun getBarcodeActivationStatus(): LiveData<Resource<GetBarcodeActivationStatusRequest>> =
        clubEntranceApi.getBarcodeActivationStatus()
                .createLiveData()
                .run {
                    // Returns the same Resource unchanged. As a side effect it stores the
                    // activation status whenever the response carries one.
                    this.map {
                        it.data?.barcodeActivationStatus?.let { barcodeActivationStatus ->
                            preferences.barcodeActivationStatus = barcodeActivationStatus
                        }
                        it
                    }
                }

    /**
     * Passes the response straight through, and nothing is written to preferences.
     */
    fun getEntranceStatus(resultId: String): LiveData<Resource<GetEntranceStatusResponse>> =
            api.getEntranceStatus(resultId)
                    .createLiveData()


    companion object {
        private const val DEFAULT_PASSWORD_VALIDITY_DURATION = 15
    }

}
