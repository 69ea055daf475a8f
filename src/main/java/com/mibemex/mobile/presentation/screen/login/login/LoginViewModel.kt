/*
 * Declares the login screen's view-model contract: email/password login and Facebook-token login
 * each return LiveData of a Resource, and Facebook callbacks are registered against a shared
 * CallbackManager.
 */
package com.mibemex.mobile.presentation.screen.login.login

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.entity.Token
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.login.LoginResult

interface LoginViewModel {

    /**
     * Holds a value only after a Facebook login reply reports one.
     */
    val identityConfirmationId : String?

    var facebookCallbackManager: CallbackManager

    fun registerFacebookLoginCallback(callback: FacebookCallback<LoginResult>, fragment: Fragment)

    fun unregisterFacebookLoginCallback()

    fun login(email: String, password: String): LiveData<Resource<Token>>

    fun fbLogin(fbAccessToken: String): LiveData<Resource<Unit>>
}
