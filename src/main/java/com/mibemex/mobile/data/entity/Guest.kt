/*
 * Holds one flag marking a guest, false unless set.
 */
package com.mibemex.mobile.data.entity

data class Guest(
    val isGuest: Boolean = false
)
