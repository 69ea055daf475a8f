/*
 * Enumerates two session states, NEW and EXISTING.
 */
package com.mibemex.mobile.data.entity

enum class SessionState {
    NEW,
    EXISTING
}
