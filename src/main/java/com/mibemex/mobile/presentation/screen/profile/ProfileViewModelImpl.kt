/*
 * Exposes the member profile as LiveData and passes refresh, entry PIN and token lookups to the
 * injected interactors and session. Logout waits for Firebase Messaging token deletion to finish,
 * then clears session and agreements data, logs out of Facebook when needed, and only then runs
 * the caller's callback. Login just clears the guest flag before calling back.
 */
package com.mibemex.mobile.presentation.screen.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.response.GetEntryPinResponse
import com.mibemex.mobile.data.auth.UserSession
import com.mibemex.mobile.data.entity.Member
import com.mibemex.mobile.data.repository.AgreementsRepository
import com.mibemex.mobile.data.repository.GuestRepository
import com.mibemex.mobile.domain.interactor.account.GetEntryPinInteractor
import com.mibemex.mobile.domain.interactor.account.GetProfileInteractor
import com.mibemex.mobile.domain.interactor.account.RefreshProfileInteractor
import com.facebook.AccessToken
import com.facebook.login.LoginManager
import com.google.firebase.messaging.FirebaseMessaging

class ProfileViewModelImpl(
    getProfileInteractor: GetProfileInteractor,
    private val refreshProfileInteractor: RefreshProfileInteractor,
    private val getEntryPinInteractor: GetEntryPinInteractor,
    private val userSession: UserSession,
    private val guestRepository: GuestRepository,
    private val agreementsRepository: AgreementsRepository,
) : ViewModel(), ProfileViewModel {

    /**
     * Requested once, when the view model is created, so every observer shares this one stream for
     * the view model's lifetime.
     */
    override val liveData: LiveData<Resource<Member>> =
        getProfileInteractor.getProfile(true)

    override fun refreshProfile() = refreshProfileInteractor.refresh()

    override fun logout(callAfterFunction: () -> Unit) {
        // The cleanup runs in the completion listener, which fires whether deletion succeeds or
        // fails, so local data is cleared either way.
        FirebaseMessaging.getInstance().deleteToken().addOnCompleteListener {
            userSession.delete()
            userSession.reset()
            agreementsRepository.clearData()
            // False when there is no current Facebook token or its string is blank, so the
            // Facebook logout is skipped.
            val hasFb = AccessToken.getCurrentAccessToken()?.token.isNullOrBlank().not()
            if (hasFb)
                LoginManager.getInstance().logOut()
            callAfterFunction()
        }
    }

    override val isGuest: Boolean get() = guestRepository.isGuest()

    override fun login(callAfterFunction: () -> Unit) {
        guestRepository.setGuest(false)
        callAfterFunction()
    }

    override val token: String? get() = userSession.authData?.accessToken

    /**
     * This is a getter, so each read calls getEntryPin again and returns a new LiveData.
     */
    override val entryPin: LiveData<Resource<GetEntryPinResponse>>
        get() = getEntryPinInteractor.getEntryPin()
}
