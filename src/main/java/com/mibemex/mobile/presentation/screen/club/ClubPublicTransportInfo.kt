/*
 * Pairs a stop name with entries, each a string and a list of strings.
 */
package com.mibemex.mobile.presentation.screen.club

data class ClubPublicTransportInfo(
    val stopName: String,
    val transport: List<Pair<String, List<String>>>
)
