/*
 * Type token for UserSession, resolved untagged for the entry activity view model.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.auth.UserSession
import org.kodein.di.TypeReference

internal class EntryActivityUserSessionTypeReference: TypeReference<UserSession>()
