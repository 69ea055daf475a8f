/*
 * Immutable value holding a club's street address parts and map coordinates.
 */
package com.mibemex.mobile.presentation.screen.club

data class ClubAddress(
        val street: String,
        val streetNo: String,
        val postCode: String,
        val city: String,
        val latitude: Double,
        val longitude: Double
)
