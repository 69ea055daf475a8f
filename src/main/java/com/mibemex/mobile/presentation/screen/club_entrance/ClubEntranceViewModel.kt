/*
 * Contract for the club entrance screen's state. It exposes the scanned QR content and the hash
 * derived from it, stored entrance tokens and access levels, card expiry info, device identifiers
 * and an entrance status query. Both QR properties are mutable so the screen can set them between
 * calls.
 */
package com.mibemex.mobile.presentation.screen.club_entrance

import android.content.Context

import androidx.lifecycle.LiveData

import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.CreditCardExpiresInfoDto
import com.mibemex.mobile.data.api.request.GetEntranceStatusResponse

interface ClubEntranceViewModel {

    var qrHash: String

    var entranceQrContent: String

    fun getCreditCardExpiresInfo(): CreditCardExpiresInfoDto?

    fun getEntrancePasswordValidityDuration(): Int

    fun getEntranceAccessToken(): String

    fun getRefreshedEntranceAccessToken(): String

    fun getEntranceAccessLevel(): String

    fun getRefreshedEntranceAccessLevel(): String

    /**
     * The implementation sends the current qrHash, so createQrHash should run first.
     */
    fun getEntranceStatus(): LiveData<Resource<GetEntranceStatusResponse>>

    fun createQrHash()

    fun getDeviceId(context: Context): String

    fun getSessionAccessToken(): String

    fun getMobileDeviceId(): String
}
