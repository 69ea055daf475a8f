/*
 * Type token for UserSession, resolved untagged for the registration view model.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.auth.UserSession
import org.kodein.di.TypeReference

internal class RegistrationUserSessionTypeReference: TypeReference<UserSession>()
