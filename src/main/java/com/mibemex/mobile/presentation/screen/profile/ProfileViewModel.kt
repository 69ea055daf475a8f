/*
 * Declares what the profile screen needs: member data, the guest flag, a token for image loads,
 * refresh and entry-PIN streams, and login/logout actions that call back afterwards.
 */
package com.mibemex.mobile.presentation.screen.profile

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.response.GetEntryPinResponse
import com.mibemex.mobile.data.entity.Member
import com.mibemex.mobile.domain.error.Error

interface ProfileViewModel {

    val liveData: LiveData<Resource<Member>>
    val isGuest: Boolean
    val token: String?

    fun refreshProfile(): LiveData<Error?>

    val entryPin: LiveData<Resource<GetEntryPinResponse>>

    fun logout(callAfterFunction: () -> Unit)

    fun login(callAfterFunction: () -> Unit)
}
