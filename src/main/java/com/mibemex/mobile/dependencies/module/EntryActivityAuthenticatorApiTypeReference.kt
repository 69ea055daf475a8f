/*
 * Type token for AuthenticatorApi, resolved untagged for the entry activity view model.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.api.AuthenticatorApi
import org.kodein.di.TypeReference

internal class EntryActivityAuthenticatorApiTypeReference: TypeReference<AuthenticatorApi>()
