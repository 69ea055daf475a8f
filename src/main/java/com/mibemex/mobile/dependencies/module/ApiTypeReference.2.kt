/*
 * Captures Api as a Kodein type token for untagged instance lookup.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.api.Api
import org.kodein.di.TypeReference

internal class ApiTypeReference: TypeReference<Api>()
