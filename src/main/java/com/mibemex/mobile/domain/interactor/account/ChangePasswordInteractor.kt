/*
 * Contract for changing the account password, given the old and new values.
 */
package com.mibemex.mobile.domain.interactor.account

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.callback.Resource

interface ChangePasswordInteractor {
    fun changePassword(oldPassword: String, newPassword: String): LiveData<Resource<Void>>
}
