/*
 * Declares the email and password login contract, which yields a Resource-wrapped Token as
 * LiveData.
 */
package com.mibemex.mobile.domain.interactor.login

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.entity.Token

interface LoginInteractor {

    fun login(email: String, password: String): LiveData<Resource<Token>>
}
