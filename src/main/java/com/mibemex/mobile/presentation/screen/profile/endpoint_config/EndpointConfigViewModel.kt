/*
 * Contract the endpoint screen uses to read and store the API endpoint.
 */
package com.mibemex.mobile.presentation.screen.profile.endpoint_config

interface EndpointConfigViewModel {
    fun setApiEndpoint(endpoint: String)
    var currentApiEndpoint : String
}
