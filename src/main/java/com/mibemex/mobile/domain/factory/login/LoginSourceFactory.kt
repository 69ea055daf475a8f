/*
 * Sends the email and password to the api as a token request and returns the reply as LiveData of
 * a Resource that holds the token or an error.
 */
package com.mibemex.mobile.domain.factory.login

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.utils.createLiveData
import com.mibemex.mobile.data.entity.Token
import com.mibemex.mobile.data.entity.TokenRequest

class LoginSourceFactory(private val api: Api) {

    fun login(email: String, password: String): LiveData<Resource<Token>> {
        return api
            .login(TokenRequest(email, password))
            .createLiveData()
    }
}
