/*
 * Declares the login screen's view model: a provider set first, the dialog URL derived from it,
 * redirect checks, code extraction and the code exchange.
 */
package com.mibemex.mobile.presentation.screen.login.external_app_login

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.callback.Resource
import kotlin.Unit

interface ExternalAppLoginViewModel {
    var loginProvider: String
    val loginDialogUrl: String
    fun isRedirectUrl(url: String): Boolean
    fun getAuthCode(url: String): String
    fun loginSocial(authCode: String): LiveData<Resource<Unit>>
}
