/*
 * Contract for a session whose AuthData and Member are set directly and observed through LiveData;
 * AuthData holds the access and refresh tokens and is Serializable so it can be stored.
 */
package com.mibemex.mobile.data.auth

import androidx.lifecycle.LiveData

import com.mibemex.mobile.data.entity.Member

import java.io.Serializable

interface UserSession {
    var authData: AuthData?
    val auth: LiveData<AuthData>

    var member: Member?
    val memberLiveData: LiveData<Member>

    data class AuthData(
        var accessToken: String,
        var refreshToken: String
    ) : Serializable {
        companion object {
            private const val serialVersionUID = "3709c7d7-788a-42da-84c1-f629772c2189"
        }
    }

    fun reset()
    fun load()
    fun save()
    fun delete()

    fun resetTransientData()
}
