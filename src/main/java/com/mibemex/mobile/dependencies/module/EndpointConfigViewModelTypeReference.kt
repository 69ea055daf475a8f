/*
 * Subclassing TypeReference fixes EndpointConfigViewModel as its argument, giving Kodein a
 * reusable type token.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.presentation.screen.profile.endpoint_config.EndpointConfigViewModel
import org.kodein.di.TypeReference

class EndpointConfigViewModelTypeReference : TypeReference<EndpointConfigViewModel>()
