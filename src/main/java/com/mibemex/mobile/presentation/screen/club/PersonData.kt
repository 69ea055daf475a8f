/*
 * Holds a person's full name and avatar string together.
 */
package com.mibemex.mobile.presentation.screen.club

data class PersonData(
    val fullName: String,
    val avatar: String
)
