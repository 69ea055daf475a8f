/*
 * Contract for saving, reading and deleting a stored AuthData and Member; reads may return null.
 */
package com.mibemex.mobile.data.auth

import com.mibemex.mobile.data.entity.Member

interface Persistence {
    fun saveAuth(authData: UserSession.AuthData)
    fun readAuth(): UserSession.AuthData?
    fun deleteAuth()

    fun saveMember(member: Member)
    fun readMember(): Member?
    fun deleteMember()
}
