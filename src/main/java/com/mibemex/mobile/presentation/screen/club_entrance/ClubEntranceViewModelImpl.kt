/*
 * Entrance view model that passes every read on to Preferences, the entrance repository or the
 * user session. Its only local state is the scanned QR content and its hash. The expected order is
 * to set entranceQrContent, call createQrHash, then call getEntranceStatus, which sends qrHash to
 * the repository.
 */
package com.mibemex.mobile.presentation.screen.club_entrance

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.CreditCardExpiresInfoDto
import com.mibemex.mobile.data.api.request.GetEntranceStatusResponse
import com.mibemex.mobile.data.auth.UserSession
import com.mibemex.mobile.data.preferences.Preferences
import com.mibemex.mobile.data.repository.ClubEntranceRepository
import com.mibemex.mobile.utils.createQrHash
import com.mibemex.mobile.utils.retrieveDeviceId

class ClubEntranceViewModelImpl(
    private val preferences: Preferences,
    private val repository: ClubEntranceRepository,
    private val userSession: UserSession
) : ViewModel(), ClubEntranceViewModel {

    /**
     * Empty until createQrHash runs, so an early status request would send an empty hash.
     */
    override var qrHash: String = ""

    override var entranceQrContent: String = ""

    override fun getCreditCardExpiresInfo(): CreditCardExpiresInfoDto? =
        repository.getCreditCardExpiresInfo()

    override fun getEntrancePasswordValidityDuration(): Int =
        preferences.entrancePasswordValidityDuration

    override fun getEntranceAccessToken(): String =
        preferences.entranceAccessToken

    override fun getRefreshedEntranceAccessToken(): String =
        preferences.refreshedEntranceAccessToken

    override fun getEntranceAccessLevel(): String =
        preferences.entranceAccessLevel

    override fun getRefreshedEntranceAccessLevel(): String =
        preferences.refreshedEntranceAccessLevel

    override fun getEntranceStatus(): LiveData<Resource<GetEntranceStatusResponse>> =
        repository.getEntranceStatus(qrHash)

    override fun createQrHash() {
        // If hashing returns null, qrHash becomes empty rather than keeping its previous value.
        qrHash = entranceQrContent.createQrHash() ?: ""
    }

    override fun getDeviceId(context: Context): String =
        retrieveDeviceId(context)

    override fun getSessionAccessToken(): String =
        userSession.authData?.accessToken ?: ""

    override fun getMobileDeviceId(): String =
        preferences.mobileDeviceId
}
