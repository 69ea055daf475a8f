/*
 * Retrofit declaration of the token refresh call, posting a RefreshToken body and yielding a new
 * Token.
 */
package com.mibemex.mobile.data.api

import com.mibemex.mobile.data.entity.RefreshToken
import com.mibemex.mobile.data.entity.Token
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface AuthenticatorApi {

    @POST("tokens/refreshes")
    fun refreshToken(@Body body: RefreshToken): Call<Token>
}
