/*
 * Type token for Api, resolved untagged for the profile agreements view model.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.api.Api
import org.kodein.di.TypeReference

internal class ProfileAgreementsApiTypeReference: TypeReference<Api>()
