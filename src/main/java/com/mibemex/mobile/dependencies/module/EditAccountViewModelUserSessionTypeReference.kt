/*
 * Type token for UserSession, the same type that LoginViewModelUserSessionTypeReference captures.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.auth.UserSession
import org.kodein.di.TypeReference

class EditAccountViewModelUserSessionTypeReference : TypeReference<UserSession>()
