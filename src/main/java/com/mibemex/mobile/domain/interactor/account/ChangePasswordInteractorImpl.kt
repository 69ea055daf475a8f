/*
 * Changes the password by packing both values into a Password entity, sending it through the Api
 * and exposing the call as LiveData of an empty Resource.
 */
package com.mibemex.mobile.domain.interactor.account

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.utils.createLiveData
import com.mibemex.mobile.data.entity.Password

class ChangePasswordInteractorImpl(private val api: Api) : ChangePasswordInteractor {

    override fun changePassword(oldPassword: String, newPassword: String): LiveData<Resource<Void>> =
        api.changePassword(Password(oldPassword, newPassword)).createLiveData()
}
